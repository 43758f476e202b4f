// Stand-in for Minecraft's Component (host API, not served here): literal or translated text with a style.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public Component withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public Set<ChatFormatting> getStyle() {
        return style;
    }

    /** The text, with a translation key resolved from assets/<ns>/lang/en_us.json and %s filled in. */
    public String getString() {
        if (!translatable) return text;
        String pattern = translate(text);
        List<String> values = new ArrayList<>();
        for (Object arg : args) values.add(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        // Only a pattern holding %s is formatted, so one using only positional %1$s comes back as
        // written; Minecraft fills both forms.
        return pattern.contains("%s") ? String.format(pattern, values.toArray()) : pattern;
    }

    private static String translate(String key) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Any part of the key may name the namespace ("gui.keyitems.title", "key.categories.keyitems");
        // the game's own keys ("container.inventory") are in minecraft's file.
        for (String namespace : (key + ".minecraft").split("\\.")) {
            try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (lang.has(key)) return lang.get(key).getAsString();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return key;
    }

    @Override
    public String toString() {
        // Here toString gives the resolved text; Minecraft's components print their structure
        // instead.
        return getString();
    }
}
