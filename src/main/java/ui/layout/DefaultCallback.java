/*
 * Parser extension that registers the table block starter on a MarkupParser builder. Instances
 * come only from create(), because the constructor is private.
 */
package ui.layout;

import extensions.Extension;
import parser.MarkupParser;
import markdown.table.TableParser;

public class DefaultCallback implements MarkupParser.ParserExtension, Extension {

    public static Extension create() {
        return new DefaultCallback();
    }

    @Override
    public void extend(MarkupParser.Builder builder) {
        builder.addBlockStarter(new TableParser.TableStarter());
    }

    private DefaultCallback() {
    }
}
