package app.intent.content.ui;

/***********************************************************
 An empty interface
 **********************************************************/
public interface ContentFragmentMarker {
}
