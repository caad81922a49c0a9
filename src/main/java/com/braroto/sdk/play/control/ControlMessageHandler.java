/*
 * Forwards each message whose what is 1 to the controller's invokeControlStatus with the message
 * object and ignores all other codes; it runs on the Looper of the thread that built it.
 */
package com.braroto.sdk.play.control;

import android.os.Handler;
import android.os.Message;

class ControlMessageHandler extends Handler {
  final PlayController controller;
  
  ControlMessageHandler(PlayController controller) {
    this.controller = controller;
  }
  
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      case 1:
        controller.invokeControlStatus(msg.obj);
        break;
    }
  }
}
