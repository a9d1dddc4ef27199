package com.telmerex.net;

import org.json.JSONObject;

/**
 * An object that writes itself into, and reads itself from, a JSONObject.
 * AutoParserCommand calls fromJSON on a response that has it.
 */
public interface JSONAble {
    JSONObject toJSON(JSONObject json);

    void fromJSON(JSONObject json);
}
