/* Card template "recipe" of the cloud stand-in's Recipe Book ability: a dish and its steps (the reply's content). */
export default {
  data: { dish: '', steps: [], day: '' },
  template: '<div class="card"><text class="title">{{dish || day}}</text><list><list-item for="{{steps}}"><text>{{$item}}</text></list-item></list></div>'
};
