/* Card template "coffee_order" of the cloud stand-in's Coffee Order ability: the order built over the rounds. */
export default {
  data: { drink: '', size: '', answer: '' },
  template: '<div class="card"><text class="title">{{size}} {{drink}}</text><text>{{answer}}</text></div>'
};
