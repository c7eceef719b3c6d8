/*
 * Receives Meizu push messages entirely through MeizuPushReceiver's inherited behaviour.
 */
package com.dalbevex.djpush;

import org.android.agoo.mezu.MeizuPushReceiver;

public class PushMsgReceiver extends MeizuPushReceiver {
}
