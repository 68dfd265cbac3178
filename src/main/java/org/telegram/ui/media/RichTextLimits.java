/*
 * Walks a list of rich-text messages once and totals the figures that checkLimits compares with
 * configured maxima. These are text length, block count, deepest nesting, media count (taken as
 * given, not counted) and the widest table row in column spans. measureElement dispatches on
 * message subtype and descends into options, items, blocks, rows, contacts and invoice lines at
 * depth + 1. measureStyle adds each entity's plain-text length and folds its entity nesting into
 * maxDepth.
 */
package org.telegram.ui.media;

import java.util.ArrayList;

import org.telegram.messenger.AppGlobalConfig;

import richtext.DefaultEntity;
import richtext.EntityList;
import richtext.Message;
import richtext.MessageBlock;
import richtext.MessageBlockList;
import richtext.MessageEntity;
import richtext.MessageEntityRef;
import richtext.MessageEntityUser;
import richtext.MessageHeader;
import richtext.MessageRow;
import richtext.MessageRowList;
import richtext.MessageRowRef;
import richtext.MessageRowUser;
import richtext.PeerTypes;
import richtext.PlainText;
import richtext.SimpleEntity;
import richtext.TextMessage;
import richtext.VenueMessage;
import richtext.InvoiceMessage;
import richtext.ChannelMessage;
import richtext.MediaMessage;
import richtext.PollMessage;
import richtext.GroupMessage;
import richtext.ChannelBlock;
import richtext.CellState;
import richtext.ContactMessage;
import richtext.GameMessage;

public class RichTextLimits {
    public int textLength;
    public int blockCount;
    public int maxDepth;
    public int mediaCount;
    public int maxTableCols;

    /**
     * Root messages count as blocks and start at depth 1.
     */
    public static RichTextLimits measure(ArrayList<Message> roots, int mediaCount) {
        RichTextLimits r = new RichTextLimits();
        r.mediaCount = mediaCount;
        r.blockCount += roots.size();
        for (int i = 0; i < roots.size(); ++i) {
            measureElement(roots.get(i), 1, r);
        }
        return r;
    }

    // ── container (MessageHeader) ──────────────────────────
    private static void measureContainer(MessageHeader c, int depth, RichTextLimits r) {
        if (c == null) return;
        measureStyle(c.title, depth, r);
        measureStyle(c.subtitle, depth, r);
    }

    // ── style (MessageEntity) ──────────────────────────────
    private static void measureStyle(MessageEntity s, int depth, RichTextLimits r) {
        if (s == null) return;
        r.textLength += SpanUtils.toPlainText(s).length();
        // An entity's depth is its owner's depth plus its own wrapping levels; for example, an
        // element at depth 2 whose entity is one wrapper around plain text gives 2 + 1 = 3.
        int d = depth + styleDepth(s);
        if (d > r.maxDepth) r.maxDepth = d;
    }

    // ── element (Message) ─────────────────────────────
    private static void measureElement(Message c, int depth, RichTextLimits r) {
        if (c == null) return;

        // The element's own depth is recorded even when it carries no entities.
        if (depth > r.maxDepth) r.maxDepth = depth;
        measureStyle(c.entity, depth, r);

        // Exactly one branch runs. Headers are measured only for ContactMessage, InvoiceMessage
        // and the final else, so other subtypes' headers add no text or depth.
        if (c instanceof MediaMessage) {
            MediaMessage q = (MediaMessage) c;
            measureStyle(q.media, depth, r);
        }
        else if (c instanceof VenueMessage) {
            VenueMessage plc = (VenueMessage) c;
            measureStyle(plc.details, depth, r);
        }
        else if (c instanceof PollMessage) {
            PollMessage pol = (PollMessage) c;
            measureStyle(pol.footer, depth, r);
            // Poll options are counted as blocks and measured one level deeper.
            r.blockCount += pol.options.size();
            for (int i = 0; i < pol.options.size(); ++i)
                measureElement(pol.options.get(i), depth + 1, r);
        }
        else if (c instanceof GameMessage) {
            GameMessage g = (GameMessage) c;
            measureStyle(g.footer, depth, r);
            r.blockCount += g.items.size();
            for (int i = 0; i < g.items.size(); ++i)
                measureElement(g.items.get(i), depth + 1, r);
        }
        else if (c instanceof MessageBlockList) {
            MessageBlockList g = (MessageBlockList) c;
            // Blocks are measured one level deeper, and measureBlock does not add a further level
            // for the messages it holds.
            r.blockCount += g.blocks.size();
            for (int i = 0; i < g.blocks.size(); ++i)
                measureBlock(g.blocks.get(i), depth + 1, r);
        }
        else if (c instanceof MessageRowList) {
            MessageRowList g = (MessageRowList) c;
            r.blockCount += g.rows.size();
            for (int i = 0; i < g.rows.size(); ++i)
                measureRow(g.rows.get(i), depth + 1, r);
        }
        else if (c instanceof ChannelMessage) {
            ChannelMessage tbl = (ChannelMessage) c;
            measureStyle(tbl.title, depth, r);
            if (tbl.channelBlocks != null) {
                // Only table rows count as blocks, not cells. cols sums the column spans in one
                // row; for example, spans 1, 2 and 1 give 4.
                r.blockCount += tbl.channelBlocks.size();
                for (int i = 0; i < tbl.channelBlocks.size(); ++i) {
                    ChannelBlock row = tbl.channelBlocks.get(i);
                    int cols = 0;
                    if (row.cells != null) {
                        for (int j = 0; j < row.cells.size(); ++j) {
                            CellState cell = row.cells.get(j);
                            cols += TextStyleUtils.getColumnSpan(cell);
                            measureStyle(cell.entity, depth + 1, r);
                        }
                    }
                    if (cols > r.maxTableCols) r.maxTableCols = cols;
                }
            }
        }
        else if (c instanceof GroupMessage) {
            GroupMessage dg = (GroupMessage) c;
            if (dg.peers != null) {
                // Group peers add text and depth but are not counted as blocks.
                for (PeerTypes.PeerItem mem : dg.peers) {
                    if (mem != null) measureStyle(mem.entity, depth + 1, r);
                }
            }
        }
        else if (c instanceof ContactMessage) {
            ContactMessage el = (ContactMessage) c;
            measureContainer(c.header, depth, r);
            // Contacts, like the invoice lines below, are measured deeper but not added to
            // blockCount.
            for (int i = 0; i < el.contacts.size(); ++i)
                measureElement(el.contacts.get(i), depth + 1, r);
        }
        else if (c instanceof InvoiceMessage) {
            InvoiceMessage n = (InvoiceMessage) c;
            measureContainer(c.header, depth, r);
            for (int i = 0; i < n.lines.size(); ++i)
                measureElement(n.lines.get(i), depth + 1, r);
        }
        else if (c instanceof TextMessage) {
            TextMessage cel = (TextMessage) c;
            // Plain text is counted in addition to the element entity already measured above.
            if (cel.text != null) r.textLength += cel.text.length();
        }

        else {
            measureContainer(c.header, depth, r);
        }
    }

    private static void measureBlock(MessageBlock b, int depth, RichTextLimits r) {
        // Other block kinds contribute nothing. Messages inside a ref are measured at the same
        // depth as the block.
        if (b instanceof MessageEntityUser) {
            measureStyle(((MessageEntityUser) b).entity, depth, r);
        } else if (b instanceof MessageEntityRef) {
            MessageEntityRef mr = (MessageEntityRef) b;
            for (int i = 0; i < mr.entities.size(); ++i) measureElement(mr.entities.get(i), depth, r);
        }
    }

    private static void measureRow(MessageRow e, int depth, RichTextLimits r) {
        if (e instanceof MessageRowUser) {
            measureStyle(((MessageRowUser) e).entity, depth, r);
        } else if (e instanceof MessageRowRef) {
            MessageRowRef el = (MessageRowRef) e;
            for (int i = 0; i < el.messages.size(); ++i) measureElement(el.messages.get(i), depth, r);
        }
    }

    /**
     * Plain leaf kinds count 0, and an EntityList takes its deepest child without adding a level.
     * Any other entity adds one and follows inner; for example, wrapper(wrapper(PlainText)) gives
     * 2, and EntityList[PlainText, wrapper(PlainText)] gives 1.
     */
    private static int styleDepth(MessageEntity s) {
        if (s == null) return 0;
        if (s instanceof DefaultEntity || s instanceof PlainText || s instanceof SimpleEntity) return 0;
        if (s instanceof EntityList) {
            int m = 0;
            ArrayList<MessageEntity> el = ((EntityList) s).entities;
            for (MessageEntity i : el) {
                m = Math.max(m, styleDepth(i));
            }
            return m;
        }
        return 1 + styleDepth(s.inner);
    }

    /** 0 = ok  1=length 2=blocks 3=depth 4=media 5=tableCols */
    public int checkLimits(AppGlobalConfig c) {
        // Checks run in a fixed order and the first exceeded limit is reported. The comparisons
        // are strict, so a value equal to its limit passes, e.g. length 5000 under limit 5000.
        if (textLength > c.richMessageLengthLimit.get()) return 1;
        if (blockCount > c.richMessageMaxBlocks.get()) return 2;
        if (maxDepth > c.richMessageMaxDepth.get()) return 3;
        if (mediaCount > c.richMessageMaxMedia.get()) return 4;
        if (maxTableCols > c.richMessageMaxTableCols.get()) return 5;
        return 0;
    }
}
