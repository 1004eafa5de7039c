package a.b.c.a;

import android.content.Context;

import app.model.AppMessages;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class e_2 {

    /**
     * Reads the server's app config: each key that names a field of AppMessages replaces that
     * field's value, and the others keep their defaults.
     */
    public static AppMessages b(Context context, String json) throws Exception {
        JSONObject config = new JSONObject(json);
        AppMessages messages = new AppMessages(context);
        for (Field field : AppMessages.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !config.has(field.getName())) {
                continue;
            }
            if (field.getType() == boolean.class) {
                field.setBoolean(messages, config.getBoolean(field.getName()));
            } else if (field.getType() == int.class) {
                field.setInt(messages, config.getInt(field.getName()));
            } else {
                field.set(messages, config.getString(field.getName()));
            }
        }
        return messages;
    }
}
