// Stand-in for the Zopim chat SDK (not served): the fields that the chat asks for before it starts.
package com.zopim.android.sdk.prechat;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreChatForm {
    public enum Field {
        REQUIRED_EDITABLE,
        OPTIONAL_EDITABLE
    }

    /** Field name to its kind, in the order they were set. */
    public final Map<String, Field> fields;

    private PreChatForm(Map<String, Field> fields) {
        this.fields = fields;
    }

    public static class Builder {
        private final Map<String, Field> fields = new LinkedHashMap<>();

        public Builder name(Field field) {
            fields.put("name", field);
            return this;
        }

        public Builder email(Field field) {
            fields.put("email", field);
            return this;
        }

        public Builder phoneNumber(Field field) {
            fields.put("phone", field);
            return this;
        }

        public Builder department(Field field) {
            fields.put("department", field);
            return this;
        }

        public Builder message(Field field) {
            fields.put("message", field);
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(fields);
        }
    }
}
