/*
 * Groups VodItem entries by a locale-formatted chat date, keeping a flat list, per-date lists, an
 * ordered list of date keys and id lookup maps in step. addMessage inserts into all of them at the
 * top or the bottom and tracks an id bound. removeMessage deletes from the same structures and
 * drops a date group once it empties. Both methods build the group key with LocaleController from
 * the video timestamp, so an item must format to the same key when it is added and when it is
 * removed.
 */
package chat.media;

import app.vod2.VodItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.LocaleController;

public class ChatMessageGroups {
    public ArrayList allMessages = new ArrayList();
    public ArrayList<String> dateKeys;
    /**
     * Two id maps indexed by slot: addMessage only uses slot 0, while removeMessage looks up the
     * slot given by its type argument.
     */
    public HashMap[] messagesById;
    public HashMap<String, ArrayList<VodItem>> messagesByDate;
    public ArrayList<VodItem> messages = new ArrayList<>();
    /**
     * addMessage updates slot 0. Because it starts at 0, the Math.min branch keeps it at 0 for
     * positive ids; for example, id 50 gives min(50, 0) = 0.
     */
    public long[] maxIds;
    public boolean[] loadedFlags;
    public boolean loaded;
    public int totalCount;

    public ChatMessageGroups() {
        this.messagesById = new HashMap[]{new HashMap(), new HashMap()};
        this.dateKeys = new ArrayList<>();
        this.messagesByDate = new HashMap<>();
        this.loadedFlags = new boolean[]{false, true};
        this.maxIds = new long[]{0L, 0L};
    }

    public boolean addMessage(VodItem message, boolean toTop, boolean last) {
        // A duplicate id in map 0 is rejected with false before any list is touched.
        if (messagesById[0].containsKey(message.getId())) {
            return false;
        } else {
            String dateKey = LocaleController.getInstance().formatDateChat(message.getVideo().getTimestampValue());
            ArrayList messArr = (ArrayList) messagesByDate.get(dateKey);
            if (messArr == null) {
                messArr = new ArrayList();
                messagesByDate.put(dateKey, messArr);
                // A new date group is put at the front of dateKeys when prepending, so key order
                // follows message order.
                if (toTop) {
                    dateKeys.add(0, dateKey);
                } else {
                    dateKeys.add(dateKey);
                }
            }
            if (toTop) {
                messArr.add(0, message);
                messages.add(0, message);
            } else {
                messArr.add(message);
                messages.add(message);
            }
            messagesById[0].put(message.getId(), message);
            // When last is false, only positive ids can lower the bound via min. When last is
            // true, any id can raise it via max; for example, bound 0 and id 42 give 42.
            if (!last) {
                if (message.getId() > 0L) {
                    maxIds[0] = Math.min(message.getId(), maxIds[0]);
                }
            } else {
                maxIds[0] = Math.max(message.getId(), maxIds[0]);
            }
            return true;
        }
    }

    public boolean removeMessage(long messageId, int type) {
        final VodItem mess = (VodItem) messagesById[type].get(messageId);
        if (mess == null) {
            return false;
        } else {
            // The key is recomputed from the item; if no group exists under it, false is returned
            // and nothing is removed.
            String dateKey = LocaleController.getInstance().formatDateChat(mess.getVideo().getTimestampValue());
            ArrayList messArr = (ArrayList) messagesByDate.get(dateKey);
            if (messArr == null) {
                return false;
            } else {
                messArr.remove(mess);
                messages.remove(mess);
                messagesById[type].remove(Long.valueOf(mess.getId()));
                if (messArr.isEmpty()) {
                    messagesByDate.remove(dateKey);
                    dateKeys.remove(dateKey);
                }
                // totalCount drops by one for each successful removal; addMessage never changes
                // it.
                --totalCount;
                return true;
            }
        }
    }
}
