package pelbetia.mars3d.scene;

import android.widget.TextView;

final class SetTextTask implements Runnable {

  final TextView v;
  final String text;

  /**
   * Constructs the task
   * @param view
   * 			Specify TextView Object
   * @param text
   * 			Specify text to be add to TextView
   */
  SetTextTask(TextView view, String text) {
    this.v = view;
    this.text = text;
  }

  /**
   * Run the task in order to set a text to a TextView
   */
  @Override
  public void run() {
    // A null view turns the task into a no-op, so posting it with a missing view never throws on
    // the main thread.
    if(v != null) {
      v.setText(text);
    }
  }
}
