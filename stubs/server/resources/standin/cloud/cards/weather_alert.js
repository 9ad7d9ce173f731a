/* Card template "weather_alert" of the cloud stand-in's Weather Card ability: one severe weather alert. */
export default {
  data: { alertNo: '', since: '' },
  template: '<div class="card alert"><text class="title">Alert {{alertNo}}</text><text>Subscribed since {{since}}</text></div>'
};
