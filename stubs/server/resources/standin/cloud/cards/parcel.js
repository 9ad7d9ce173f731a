/* Card template "parcel" of the cloud stand-in's Parcel Tracker ability: a parcel and its state. */
export default {
  data: { trackingNo: '', note: '', arrival: '', since: '', account: '' },
  template: '<div class="card"><text class="title">{{title}}</text><text>{{note}}</text></div>',
  computed: {
    title() { return this.trackingNo ? 'Parcel ' + this.trackingNo : 'Arrival ' + this.arrival; }
  }
};
