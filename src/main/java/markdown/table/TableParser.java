/*
 * Recognizes a markdown table when a delimiter row such as |:--|--:| follows a single line that
 * contains a pipe, and turns the table into layout views. TableStarter checks both lines and
 * creates a parser that keeps the header cells and one alignment per column. Each later line
 * holding a pipe goes to addRow. process then builds a header row and one row per stored line
 * under cellBuilder, handing each cell's trimmed text and view to the subscriber.
 */
package markdown.table;

import ui.layout.AlignableView;
import ui.layout.LayoutFieldBase;
import ui.layout.LayoutPanelBase;
import ui.layout.LayoutRowBase;
import ui.layout.LayoutTextBase;

import app.channel.Subscriber;

import nodes.BlockNode;
import nodes.TreeNode;

import parsing.BlockContinuation;
import parsing.BlockParserBase;
import parsing.BlockParserFactoryBase;
import parsing.BlockStartResult;
import parsing.MatchedBlock;
import parsing.ParserState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Block parser for markdown tables.
 */
public class TableParser extends BlockParserBase {
	/**
	 * Maps the colons around a run of dashes: both sides give CENTER, left only gives LEFT, right
	 * only gives RIGHT, and none gives null.
	 */
	private static AlignableView.Alignment alignmentOf(boolean leftColon, boolean rightColon) {
		if (leftColon && rightColon) {
			return AlignableView.Alignment.CENTER;
		} else if (leftColon) {
			return AlignableView.Alignment.LEFT;
		} else if (rightColon) {
			return AlignableView.Alignment.RIGHT;
		}
		return null;
	}

	private final LayoutPanelBase cellBuilder = new LayoutPanelBase();
	private final List rows = new ArrayList();
	private final List alignments;
	private final List headers;

	private boolean firstLine = true;

	private AlignableView createCell(String header, int column, Subscriber subscriber) {
		AlignableView cellView = new AlignableView();
		// tryStart allows no more header cells than alignments, so this check passes for every
		// column process asks for; the alignment itself may still be null.
		if (column < alignments.size()) {
			cellView.setAlignment((AlignableView.Alignment) alignments.get(column));
		}
		subscriber.onMessage(header.trim(), cellView);
		return cellView;
	}

	// Parses the delimiter row (e.g. "|:--|--:|") into one alignment per column.
	private static List parseAlignments(CharSequence lastContentBlockLine) {
		// Skips spaces and tabs, allows at most one pipe between columns, and requires each column
		// to have at least one dash, with an optional colon at either end. Example: |:--|--:|
		// gives [LEFT, RIGHT]. Two pipes in a row, a later column with no pipe before it, a colon
		// with no dash, any other character, or a row with no pipe gives null.
		List alignments = new ArrayList();
		boolean pipeFound = false;
		int pipesSinceColumn = 0;
		int i = 0;

		while (i < lastContentBlockLine.length()) {
			char c = lastContentBlockLine.charAt(i);
			switch (c) {
				case ' ':
				case '\t':
					i++;
					break;
				case '|':
					i++;
					pipesSinceColumn++;
					if (pipesSinceColumn > 1) {
						return null;
					}
					pipeFound = true;
					break;
				case '-':
				case ':': {
					if (pipesSinceColumn == 0 && !alignments.isEmpty()) {
						return null;
					}
					boolean leftColon = false;
					if (c == ':') {
						i++;
						leftColon = true;
					}
					boolean hasDash = false;
					while (i < lastContentBlockLine.length() && lastContentBlockLine.charAt(i) == '-') {
						i++;
						hasDash = true;
					}
					if (!hasDash) {
						return null;
					}
					boolean rightColon = false;
					if (i < lastContentBlockLine.length() && lastContentBlockLine.charAt(i) == ':') {
						i++;
						rightColon = true;
					}
					alignments.add(alignmentOf(leftColon, rightColon));
					pipesSinceColumn = 0;
					break;
				}
				default:
					return null;
			}
		}

		if (!pipeFound) {
			return null;
		}

		return alignments;
	}

	
	private static List parseRow(CharSequence lastContentBlockLine) {
		// Splits on pipes after trimming and dropping one leading pipe; a backslash before a pipe
		// keeps the pipe as text. A trailing pipe adds no empty cell, but an empty cell between
		// two pipes does. Example: | a | b\|c | gives " a " and " b|c ", left untrimmed.
		String lineToParse = lastContentBlockLine.toString().trim();
		if (lineToParse.startsWith("|")) {
			lineToParse = lineToParse.substring(1);
        }
		List strings = new ArrayList();
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < lineToParse.length(); i++) {
			switch (lineToParse.charAt(i)) {
				case '\\':
					if (i + 1 < lineToParse.length() && lineToParse.charAt(i + 1) == '|') {
						builder.append('|');
						i++;
						break;
                    }
					builder.append('\\');
					break;
				case '|':
					strings.add(builder.toString());
					builder.setLength(0);
					break;
				default:
					builder.append(lineToParse.charAt(i));
					break;
            }
        }
		
		if (builder.length() > 0) {
			strings.add(builder.toString());
        }
		
		return strings;
	}

	public static class TableStarter extends BlockParserFactoryBase {

		@Override
		public BlockStartResult tryStart(ParserState state, MatchedBlock parser) {
			List t;
			CharSequence line = state.getLine();
			CharSequence nextLine = parser.getPreviousLines();
			List alignments;
			// Requires the previous lines to be one line containing a pipe, the current line from
			// the index to be a delimiter row with at least one column, and no more header cells
			// than alignments. Because || short-circuits, t is assigned only when every earlier
			// check has passed, and only that case reaches the return below.
			if (nextLine == null || !nextLine.toString().contains("|") || nextLine.toString().contains("\n")
                    || (alignments = parseAlignments(line.subSequence(state.getIndex(), line.length()))) == null
                    || alignments.isEmpty()
                    || alignments.size() < (t = parseRow(nextLine)).size()) {
				return BlockStartResult.none();
            }
			return BlockStartResult.of(new TableParser(alignments, t)).atIndex(state.getIndex()).replacingCurrent();
		}
	}

	private TableParser(List alignments, List headers) {
        this.alignments = alignments;
        this.headers = headers;
	}

	@Override
	public boolean isInline() {
		return true;
	}

	@Override
	public BlockNode getBuilder() {
		return cellBuilder;
	}

	@Override
	public void addRow(CharSequence content) {
		// The first line received is not stored; only the lines after it become body rows.
		if (firstLine) {
            firstLine = false;
        } else {
			rows.add(content);
        }
	}

	@Override
	public void process(Subscriber subscriber) {
		// Each body row gets exactly headersCount cells: missing cells become empty text and extra
		// cells are ignored. With headers a and b, the row | 1 | yields "1" and an empty cell.
		int headersCount = headers.size();
		TreeNode table = new LayoutFieldBase();
		cellBuilder.appendChild(table);
		TreeNode headerRow = new LayoutRowBase();
		table.appendChild(headerRow);
		for (int i = 0; i < headersCount; i++) {
			AlignableView cellView = createCell((String) headers.get(i), i, subscriber);
			cellView.setEnabled(true);
			headerRow.appendChild(cellView);
		}

		TreeNode content = null;
		Iterator iter = rows.iterator();
		List cellTexts;
		while (iter.hasNext()) {
			cellTexts = parseRow((CharSequence) iter.next());
			TreeNode row = new LayoutRowBase();
			for (int i = 0; i < headersCount; i++) {
				String text = i < cellTexts.size() ? (String) cellTexts.get(i) : "";
				row.appendChild(createCell(text, i, subscriber));
			}
			// The body container is created on the first body row, so a table with no body rows
			// holds only its header.
			if (content == null) {
				content = new LayoutTextBase();
				cellBuilder.appendChild(content);
			}

			content.appendChild(row);
		}
	}

	@Override
	public BlockContinuation findBlockStart(ParserState state) {
		// The table continues while each line contains a pipe anywhere; the first line without one
		// ends it.
		return state.getLine().toString().contains("|") ? BlockContinuation.atIndex(state.getIndex()) : BlockContinuation.none();
	}
}
