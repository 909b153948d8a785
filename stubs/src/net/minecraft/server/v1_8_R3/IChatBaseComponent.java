// Stand-in for the server's chat component of this name: the text of a JSON component.
package net.minecraft.server.v1_8_R3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class IChatBaseComponent {
    final String text;

    private IChatBaseComponent(String text) {
        this.text = text;
    }

    public static class ChatSerializer {
        /** Parses a JSON component; malformed JSON throws, as on the server. */
        public static IChatBaseComponent a(String json) {
            // Keeps only "text"; the server's parser also reads extra and styles.
            return new IChatBaseComponent(new Gson().fromJson(json, JsonObject.class).get("text").getAsString());
        }
    }
}
