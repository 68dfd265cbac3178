/*
 * Walks a tree of message objects, gathering the non-zero ids of user peers found in entities,
 * headers, group peer items, blocks, rows and channel cells, then turns each id into a
 * TLRPC.InputUser through the account's MessagesController. collectInputUsers feeds each top-level
 * node to collectIdsFromMessage, which recurses into child message lists through
 * collectIdsFromMessages and into entities through collectIdsFromEntity. collectIdFromPeer is the
 * only place ids are added. Every helper writes into one shared LinkedHashSet, so an id seen
 * several times is kept once, in order of first sighting.
 */
package org.telegram.ui.media;

import java.util.LinkedHashSet;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

import model.ChannelBlock;
import model.ChannelMessage;
import model.CellState;
import model.ContactMessage;
import model.ForwardedMessage;
import model.GameMessage;
import model.GroupMessage;
import model.InvoiceMessage;
import model.LocationMessage;
import model.Message;
import model.MessageBlock;
import model.MessageBlockList;
import model.MessageEntity;
import model.MessageEntityContainer;
import model.MessageEntityRef;
import model.MessageEntityUser;
import model.MessageHeader;
import model.MessageRow;
import model.MessageRowList;
import model.MessageRowRef;
import model.MediaMessage;
import model.MessageRowUser;
import model.PeerEntity;
import model.PeerTypes;
import model.PollMessage;
import model.StickerMessage;
import model.VenueMessage;

/**
 * Собирает id пользователей из дерева сообщений и возвращает список InputUser.
 */
public abstract class InputUserCollector {

    /**
     * Returns an empty list when nodes is null or yields no user ids. Each element must be a
     * Message or null, since other types fail the cast. Output order follows discovery: ids found
     * as 7, 3, 7 give inputs for 7 then 3.
     */
    public static java.util.ArrayList collectInputUsers(int currentAccount, java.util.ArrayList nodes) {
        // Insertion-ordered set shared by every helper; it drops duplicates and keeps discovery
        // order. Ids go in as boxed Long values and are unboxed again when the set is read.
        LinkedHashSet ids = new LinkedHashSet();
        if (nodes != null) {
            for (Object o : nodes) {
                collectIdsFromMessage((Message) o, ids);
            }
        }
        // The id count is only an upper bound, because ids skipped below leave the list shorter.
        java.util.ArrayList users = new java.util.ArrayList(ids.size());
        MessagesController controller = MessagesController.getInstance(currentAccount);
        for (Object idObj : ids) {
            long id = ((Long) idObj).longValue();
            // A user the controller doesn't hold comes back null, so its id is collected but
            // produces no entry.
            TLRPC.User user = controller.getUser(id);
            if (user == null) {
                continue;
            }
            TLRPC.InputUser input = controller.getInputUser(user);
            // Inputs of type InputUserEmpty are left out of the result.
            if (!(input instanceof TLRPC.InputUserEmpty)) {
                users.add(input);
            }
        }
        return users;
    }

    /**
     * The entity and header are read for every message before any subtype check. The instanceof
     * chain is ordered and each branch returns, so a class matching several checks is handled only
     * by the first one. A subtype matching none contributes only its entity and header ids.
     */
    private static void collectIdsFromMessage(Message message, LinkedHashSet ids) {
        if (message == null) {
            return;
        }
        collectIdsFromEntity(message.entity, ids);
        collectIdsFromHeader(message.header, ids);

        // Each non-null group peer item contributes both its own peer and its entity.
        if (message instanceof GroupMessage) {
            java.util.ArrayList peerItems = ((GroupMessage) message).peerItems;
            if (peerItems != null) {
                for (Object peerItemObj : peerItems) {
                    PeerTypes.PeerItem peerItem = (PeerTypes.PeerItem) peerItemObj;
                    if (peerItem == null) {
                        continue;
                    }
                    collectIdFromPeer(peerItem.peer, ids);
                    collectIdsFromEntity(peerItem.entity, ids);
                }
            }
            return;
        }

        if (message instanceof MediaMessage) {
            collectIdsFromEntity(((MediaMessage) message).mediaEntity, ids);
            return;
        }
        if (message instanceof VenueMessage) {
            collectIdsFromEntity(((VenueMessage) message).venueEntity, ids);
            return;
        }
        if (message instanceof PollMessage) {
            PollMessage poll = (PollMessage) message;
            collectIdsFromEntity(poll.pollEntity, ids);
            // Nested message lists are followed with no depth limit or visited set, so the message
            // tree must be acyclic.
            collectIdsFromMessages(poll.messages, ids);
            return;
        }
        if (message instanceof GameMessage) {
            GameMessage game = (GameMessage) message;
            collectIdsFromEntity(game.gameEntity, ids);
            collectIdsFromMessages(game.messages, ids);
            return;
        }
        if (message instanceof MessageBlockList) {
            java.util.ArrayList blocks = ((MessageBlockList) message).blocks;
            if (blocks != null) {
                for (Object blockObj : blocks) {
                    MessageBlock block = (MessageBlock) blockObj;
                    // Blocks of any other type, and null blocks, fail both checks and are skipped.
                    if (block instanceof MessageEntityUser) {
                        collectIdsFromEntity(((MessageEntityUser) block).entity, ids);
                    } else if (block instanceof MessageEntityRef) {
                        collectIdsFromMessages(((MessageEntityRef) block).messages, ids);
                    }
                }
            }
            return;
        }
        if (message instanceof MessageRowList) {
            java.util.ArrayList rows = ((MessageRowList) message).rows;
            if (rows != null) {
                for (Object rowObj : rows) {
                    MessageRow row = (MessageRow) rowObj;
                    // Rows of any other type, and null rows, fail both checks and are skipped.
                    if (row instanceof MessageRowUser) {
                        collectIdsFromEntity(((MessageRowUser) row).entity, ids);
                    } else if (row instanceof MessageRowRef) {
                        collectIdsFromMessages(((MessageRowRef) row).messages, ids);
                    }
                }
            }
            return;
        }
        // Reads the channel entity plus the entity of every cell in every block. Null blocks, null
        // cell lists and null cells are skipped.
        if (message instanceof ChannelMessage) {
            ChannelMessage channel = (ChannelMessage) message;
            collectIdsFromEntity(channel.channelEntity, ids);
            java.util.ArrayList blocks = channel.blocks;
            if (blocks != null) {
                for (Object blockObj : blocks) {
                    ChannelBlock block = (ChannelBlock) blockObj;
                    if (block == null) {
                        continue;
                    }
                    java.util.ArrayList cells = block.cells;
                    if (cells == null) {
                        continue;
                    }
                    for (Object cellObj : cells) {
                        CellState cell = (CellState) cellObj;
                        if (cell != null) {
                            collectIdsFromEntity(cell.entity, ids);
                        }
                    }
                }
            }
            return;
        }
        if (message instanceof ContactMessage) {
            collectIdsFromMessages(((ContactMessage) message).messages, ids);
            return;
        }
        if (message instanceof InvoiceMessage) {
            collectIdsFromMessages(((InvoiceMessage) message).messages, ids);
            return;
        }
        if (message instanceof StickerMessage) {
            collectIdsFromMessages(((StickerMessage) message).messages, ids);
            return;
        }
        if (message instanceof ForwardedMessage) {
            // A forwarded message wraps exactly one inner message, which is walked into the same
            // set.
            collectIdsFromMessage(((ForwardedMessage) message).message, ids);
            return;
        }
        if (message instanceof LocationMessage) {
            collectIdsFromEntity(((LocationMessage) message).locationEntity, ids);
            return;
        }
    }

    /**
     * A null list is ignored. Null elements are passed on and stopped by collectIdsFromMessage's
     * own null check.
     */
    private static void collectIdsFromMessages(java.util.ArrayList messages, LinkedHashSet ids) {
        if (messages == null) {
            return;
        }
        for (Object msgObj : messages) {
            collectIdsFromMessage((Message) msgObj, ids);
        }
    }

    /**
     * Both header entities are walked, primary first, which fixes their relative order in the
     * result.
     */
    private static void collectIdsFromHeader(MessageHeader header, LinkedHashSet ids) {
        if (header == null) {
            return;
        }
        collectIdsFromEntity(header.primaryEntity, ids);
        collectIdsFromEntity(header.secondaryEntity, ids);
    }

    /**
     * A PeerEntity yields its peer, and a container descends into its content. After that, every
     * entity of any kind also descends into nested and then into each child. This depth-first
     * order of peer or content, then nested, then children decides which id counts as seen first.
     */
    private static void collectIdsFromEntity(MessageEntity entity, LinkedHashSet ids) {
        if (entity == null) {
            return;
        }
        if (entity instanceof PeerEntity) {
            collectIdFromPeer(((PeerEntity) entity).peer, ids);
        } else if (entity instanceof MessageEntityContainer) {
            collectIdsFromEntity(((MessageEntityContainer) entity).content, ids);
        }
        collectIdsFromEntity(entity.nested, ids);
        java.util.ArrayList items = entity.children;
        if (items == null) {
            return;
        }
        for (Object childObj : items) {
            collectIdsFromEntity((MessageEntity) childObj, ids);
        }
    }

    /**
     * Only UserPeer counts; other peer kinds and null fail the instanceof check. A userId of 0 is
     * dropped, while 42 seen twice is stored once.
     */
    private static void collectIdFromPeer(PeerTypes.Peer peer, LinkedHashSet ids) {
        if (peer instanceof PeerTypes.UserPeer) {
            long id = ((PeerTypes.UserPeer) peer).userId;
            if (id != 0L) {
                ids.add(id);
            }
        }
    }
}
