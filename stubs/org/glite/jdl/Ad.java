/*
 * Stand-in for the gLite JDL library's Ad (not served by any registry): a small reader of job
 * descriptions. It reads nested [ ] ads, { } lists, quoted strings and unquoted expressions,
 * which it keeps as text (root.nodes.X.description.OutputSandbox[0], Requirements, numbers).
 * Attribute names are case-insensitive. toString writes each list on one line.
 */
package org.glite.jdl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class Ad {

    /** An unquoted value, kept as written. */
    private static final class Expression {
        final String text;

        Expression(String text) {
            this.text = text;
        }
    }

    /** Attribute names as written, by lower-case name. */
    private final Map<String, String> names = new LinkedHashMap<String, String>();
    /** Values (String, Expression, List or Ad) by lower-case name. */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void fromFile(String file) throws IOException, ParseException {
        fromString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    public void fromString(String text) throws ParseException {
        names.clear();
        values.clear();
        Reader reader = new Reader(text);
        reader.expect('[');
        reader.readAd(this);
        reader.skip();
        if (reader.pos < text.length())
            throw reader.error("text after the closing ]");
    }

    /** The quoted strings of the attribute: its list's string items, or its one string. */
    public Vector<String> getStringValue(String attr) {
        Vector<String> strings = new Vector<String>();
        Object value = values.get(attr.toLowerCase(Locale.ROOT));
        for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value))
            if (item instanceof String)
                strings.add((String) item);
        return strings;
    }

    public Ad getAd(String attr) {
        Object value = values.get(attr.toLowerCase(Locale.ROOT));
        if (!(value instanceof Ad))
            throw new IllegalArgumentException("no ad named " + attr);
        return (Ad) value;
    }

    /** The attribute names, in the order they were read. */
    public Iterator<String> attributes() {
        return names.values().iterator();
    }

    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out, "");
        return out.toString();
    }

    private void write(StringBuilder out, String indent) {
        out.append("[\n");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.append(indent).append("  ").append(names.get(entry.getKey())).append(" = ");
            writeValue(out, entry.getValue(), indent + "  ");
            out.append(";\n");
        }
        out.append(indent).append("]");
    }

    private static void writeValue(StringBuilder out, Object value, String indent) {
        if (value instanceof Ad) {
            ((Ad) value).write(out, indent);
        } else if (value instanceof List) {
            out.append("{");
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                writeValue(out, item, indent);
                separator = ",";
            }
            out.append("}");
        } else if (value instanceof String) {
            out.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        } else {
            out.append(((Expression) value).text);
        }
    }

    private static final class Reader {
        final String text;
        int pos;

        Reader(String text) {
            this.text = text;
        }

        ParseException error(String message) {
            return new ParseException("JDL: " + message + " at character " + pos, pos);
        }

        /** Skips blanks and # or // comments. */
        void skip() {
            while (pos < text.length()) {
                if (Character.isWhitespace(text.charAt(pos)))
                    pos++;
                else if (text.charAt(pos) == '#' || text.startsWith("//", pos))
                    while (pos < text.length() && text.charAt(pos) != '\n')
                        pos++;
                else
                    break;
            }
        }

        char peek() throws ParseException {
            skip();
            if (pos >= text.length())
                throw error("unexpected end");
            return text.charAt(pos);
        }

        void expect(char c) throws ParseException {
            if (peek() != c)
                throw error("expected " + c);
            pos++;
        }

        /** Reads attributes up to the closing ]; the opening [ is already read. */
        void readAd(Ad ad) throws ParseException {
            while (peek() != ']') {
                int start = pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
                    pos++;
                if (start == pos)
                    throw error("expected an attribute name");
                String name = text.substring(start, pos);
                expect('=');
                ad.names.put(name.toLowerCase(Locale.ROOT), name);
                ad.values.put(name.toLowerCase(Locale.ROOT), readValue());
                if (peek() == ';')
                    pos++;
                else if (peek() != ']')
                    throw error("expected ; or ]");
            }
            pos++;
        }

        Object readValue() throws ParseException {
            char c = peek();
            if (c == '[') {
                pos++;
                Ad ad = new Ad();
                readAd(ad);
                return ad;
            }
            if (c == '{') {
                pos++;
                List<Object> list = new ArrayList<Object>();
                while (peek() != '}') {
                    list.add(readValue());
                    if (peek() == ',')
                        pos++;
                    else if (peek() != '}')
                        throw error("expected , or }");
                }
                pos++;
                return list;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (pos++; pos < text.length() && text.charAt(pos) != '"'; pos++)
                    s.append(text.charAt(pos) == '\\' ? text.charAt(++pos) : text.charAt(pos));
                if (pos >= text.length())
                    throw error("unterminated string");
                pos++;
                return s.toString();
            }
            // an expression runs to the first ; , } or ] outside brackets and strings
            int start = pos, depth = 0;
            boolean quoted = false;
            for (; pos < text.length(); pos++) {
                char ch = text.charAt(pos);
                if (quoted) {
                    if (ch == '\\')
                        pos++;
                    else if (ch == '"')
                        quoted = false;
                } else if (ch == '"') {
                    quoted = true;
                } else if (ch == '(' || ch == '[') {
                    depth++;
                } else if (depth > 0 && (ch == ')' || ch == ']')) {
                    depth--;
                } else if (depth == 0 && ";,}])".indexOf(ch) >= 0) {
                    break;
                }
            }
            String expression = text.substring(start, pos).trim();
            if (expression.isEmpty() || pos >= text.length())
                throw error("expected a value");
            return new Expression(expression);
        }
    }
}
