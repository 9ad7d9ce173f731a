/* Card template "weather" of the cloud stand-in's Weather Card ability: shows the city and the day it is given. */
export default {
  data: { city: '', date: '', hag_searchParam: '' },
  template: '<div class="card"><text class="title">{{title}}</text><text>{{date}}</text></div>',
  computed: {
    title() { return 'Weather in ' + (this.city || this.hag_searchParam); }
  }
};
