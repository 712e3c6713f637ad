package com.braratia.shesis.ui;

/**
 * A chat or system message as the server and the websocket send it: the same message as the circle
 * module's {@link renrolin.net.bean.ActionData}, which holds its fields.
 */
public class ActionData extends renrolin.net.bean.ActionData {
}
