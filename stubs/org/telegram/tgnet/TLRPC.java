/*
 * Stand-in for the messenger core's TLRPC: the protocol's object types that the app's code builds
 * or reads. Types and fields the app was built against under obfuscated names keep those names;
 * each says what it is.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

public class TLRPC {

    /**
     * User under its obfuscated name; TLRPC.User is the same type (every User is an rD): id, names,
     * username and whether it is a bot.
     */
    public static class rD extends TLObject {
        public long id;
        public String first_name;
        public String last_name;
        public String username;
        /** The phone number, digits only (known for contacts and users that share it). */
        public String phone;
        public boolean bot;
    }

    /** Chat. */
    public static class p extends TLObject {
        public long id;
    }

    /**
     * Chat under its obfuscated name; TLRPC.Chat is the same type: id, title, username (public
     * chats), o the member count, left (not a member), broadcast (a channel), megagroup and
     * noforwards (its messages may not be forwarded or saved).
     */
    public static class p_2 extends TLObject {
        public long id;
        public String title;
        public String username;
        public int o;
        public boolean left;
        public boolean broadcast;
        public boolean megagroup;
        public boolean noforwards;
        /** The channel a group was migrated to, when it was. */
        public d0_2 R;
    }

    /** EncryptedChat: id the secret chat's id. */
    public static class Q_2 extends TLObject {
        public int id;
    }

    /** A dialog of the chat list: id is the user id, or the negated chat id. */
    public static class Dialog extends TLObject {
        public long id;
        /** The folder it is in (0 the main list, 1 the archive). */
        public int folder_id;
    }

    /** Creates a channel (broadcast) or a supergroup (megagroup); answered with the new Chat. */
    public static class TL_channels_createChannel extends TLObject {
        public String title;
        public String about;
        public boolean broadcast;
        public boolean megagroup;
    }

    /**
     * ChatFull (the full info of a chat) under its obfuscated name; TLRPC.ChatFull is the same type:
     * V is the count of pending join requests, z0 the ids of a community's chats.
     */
    public static class q_2 extends TLObject {
        public long id;
        public int V;
        /** The last message id of the chat this one was migrated from. */
        public int t;
        public ArrayList<Long> z0 = new ArrayList<>();
    }

    public static class ChatFull extends q_2 {
    }

    /** Peer: b is the user id (d the same, as set by the app's code). */
    public static class c1 extends TLObject {
        public long b;
        public long d;
    }

    /** PeerUser. */
    public static class Pu extends c1 {
    }

    /** PhotoSize: w and h are the width and height. */
    public static class k1 extends TLObject {
        public int w;
        public int h;
    }

    /** PhotoSize of a stored photo. */
    public static class vv extends k1 {
    }

    /** Photo. */
    public static class Photo extends TLObject {
        public long id;
        public int dcId;
        public byte[] fileReference;
        public ArrayList<PhotoSize> sizes = new ArrayList<>();
        /** id, data centre and file reference under the obfuscated names. */
        public long d;
        public int k;
        public byte[] f;
    }

    public static class TL_photoEmpty extends Photo {
    }

    /** A photo set as a chat's picture (d its id). */
    public static class j1_2 extends Photo {
    }

    /** An empty photo under its obfuscated name. */
    public static class tv_2 extends Photo {
    }

    /** Photo: i is the list of sizes. */
    public static class qv extends Photo {
        public ArrayList<k1> i = new ArrayList<>();
    }

    /** MessageMedia. */
    public static class MessageMedia extends TLObject {
        public qv photo;
        public int flags;
        public Document document;
    }

    /** MessageMediaPhoto. */
    public static class vm extends MessageMedia {
    }

    /** MessageReplyHeader-free peer holder of a message: the peer the message belongs to. */
    public static class Ml extends c1 {
    }

    /**
     * Message: b id, g date (seconds), H peer, k text, l media, j0 attach path, o0 dialog id,
     * e sender, q out, r unread, h0 send state.
     */
    public static class K0 extends TLObject {
        public int b;
        public int g;
        public c1 H;
        public String k;
        public MessageMedia l;
        public String j0;
        public long o0;
        public c1 e;
        public boolean q;
        public boolean r;
        public int h0;
        /** s the text's entities, g0 its rich form (w9.K5_2) when it has one, m the flags, z the edit date, i0 the schedule date, M the grouped id. */
        public ArrayList<M0_2> s = new ArrayList<>();
        public w9.K5_2 g0;
        public int m;
        public int z;
        public int i0;
        public long M;
        /** c the peer the message was sent to, k0 the app's own parameters. */
        public c1 c;
        public java.util.HashMap<String, String> k0;
    }

    /** MessageEntity: a formatted range of a message's text. */
    public static class M0_2 extends TLObject {
        public int offset;
        public int length;
        public String url;
        public String language;
        public int flags;
        public boolean collapsed;

        public M0_2 getCopyOfMessageEntity() {
            M0_2 copy;
            try {
                copy = getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                copy = new M0_2();
            }
            copy.offset = offset;
            copy.length = length;
            copy.url = url;
            copy.language = language;
            copy.flags = flags;
            copy.collapsed = collapsed;
            if (this instanceof ul) {
                ((ul) copy).i = ((ul) this).i;
            }
            return copy;
        }
    }

    /** MessageEntityCustomEmoji: i the emoji's document id. */
    public static class ul extends M0_2 {
        public long i;
    }

    /** Message as received. */
    public static class Wi extends K0 {
    }

    /**
     * Message under its plain names, as the app's own ad rows build it: id, flags, date, edit date,
     * text and the dialog it belongs to.
     */
    public static class Message extends K0 {
        public int id;
        public int flags;
        public int date;
        public int edit_date;
        public String message;
        public long dialog_id;
        public boolean out;
        public Peer toId;
        public Peer fromId;
        public String attachPath;
        public MessageMedia media;
    }

    public static class TL_message extends Message {
    }

    /** User: the fields are rD's. */
    public static class User extends rD {
        /** The profile photo. */
        public UserProfilePhoto i;
    }

    /** A user object the app builds itself (e.g. an ad's placeholder avatar). */
    public static class NA extends User {
    }

    /** Dialog under its obfuscated name: v the peer id, r the last message date; b, k and u carry the
     * marker codes the app gives its own rows. */
    public static class C_2 extends TLObject {
        public long v;
        public int r;
        public int b;
        public int k;
        public int u;
    }

    /** A plain dialog (the app builds its ad rows as these). */
    public static class Pa extends C_2 {
    }

    /** Chat: the fields are p_2's. */
    public static class Chat extends p_2 {
    }

    /** InputUser: b is the user id. */
    public static class InputUser extends TLObject {
        public long b;
    }

    public static class TL_inputUser extends InputUser {
    }

    /** Asks for users: b is the list of users; the reply is a Vector of User (m2_2). */
    public static class TL_users_getUsers extends TLObject {
        public ArrayList<InputUser> b = new ArrayList<>();
    }

    /** Asks who has a public username; the reply is a TL_contacts_resolvedPeer. */
    /** What a message is about to be sent to, with the flags it carries. */
    public static final int MESSAGE_FLAG_HAS_FROM_ID = 0x00000100;
    public static final int MESSAGE_FLAG_HAS_MEDIA = 0x00000200;

    public static class TL_contacts_resolveUsername extends TLObject {
        public String username;
    }

    /** InputChannel: the channel a request is about. */
    public static class InputChannel extends TLObject {
        public long channel_id;
    }

    /** channels.getMessages: b the channel, c the message ids (Integer). */
    public static class c7_2 extends TLObject {
        public InputChannel b;
        public ArrayList c = new ArrayList();
    }

    /** InputChannel under its obfuscated name: b the channel id. */
    public static class d0_2 extends TLObject {
        public long b;
    }

    public static class te extends d0_2 {
    }

    /** channels.getChannels: b the channels asked for; the reply is a jo. */
    public static class W6_2 extends TLObject {
        public ArrayList<d0_2> b = new ArrayList<>();
    }

    /** messages.Chats: b the chats. */
    public static class aE extends TLObject {
        public ArrayList<Chat> b = new ArrayList<>();
    }

    public static class jo extends aE {
    }

    /** A channel the account may no longer see. */
    public static class H4_2 extends Chat {
    }

    /** messages.Messages: b the messages. */
    public static class jE extends TLObject {
        public ArrayList<K0> b = new ArrayList<>();
    }

    /** MessageEmpty: the place of a message id that does not exist (b the id). */
    public static class fl extends K0 {
    }

    /** Contact: b the user id. */
    public static class o9_2 extends TLObject {
        public long b;
    }

    /** Where a gift emoticon comes from: an emoticon or a gift. */
    public static class GiftEmoticonSource extends TLObject {
    }

    public static class TL_emoticonSource extends GiftEmoticonSource {
        public String emoticon;
    }

    public static class TL_giftSource extends GiftEmoticonSource {
        public Gift gift;
    }

    public static class Gift extends TLObject {
        public String id;
    }

    /** A document (sticker) standing for an emoticon. */
    public static class EmoticonDocument extends TLObject {
        public String emoticon;
    }

    /** The gift emoticon a request names: an emoji, a gift or none. */
    public static class InputGiftEmoticon extends TLObject {
    }

    public static class TL_inputGiftEmoticonEmoji extends InputGiftEmoticon {
        public String emoticon;
    }

    public static class TL_inputGiftEmoticonGift extends InputGiftEmoticon {
        public String giftId;
    }

    public static class TL_inputGiftEmoticonEmpty extends InputGiftEmoticon {
    }

    /** contacts.resolvePhone: b the number (digits, country code first); the reply is a TL_contacts_resolvedPeer. */
    public static class P9_2 extends TLObject {
        public String b;
    }

    /** help.getNearestDc: the reply (Rt) names the country (b, an ISO code) the request came from. */
    public static class Ad extends TLObject {
    }

    public static class Rt extends TLObject {
        public String b;
    }

    /** help.getCountriesList: b the language code; the reply is a pd. */
    public static class xd extends TLObject {
        public String b;
    }

    /** help.CountriesList: b the countries (rd). */
    public static class pd extends TLObject {
        public ArrayList<rd> b = new ArrayList<>();
    }

    /** help.Country: e the name, g its calling codes (sd). */
    public static class rd extends TLObject {
        public String e;
        public ArrayList<sd> g = new ArrayList<>();
    }

    /** help.CountryCode: c the calling code, e its number patterns (e.g. "XXX XXX XXXX"). */
    public static class sd extends TLObject {
        public String c;
        public ArrayList<String> e = new ArrayList<>();
    }

    /** The user or chat that has the username asked for. */
    public static class TL_contacts_resolvedPeer extends TLObject {
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    /** Asks for the strings of the given keys in a language pack. */
    public static class GetLangPackStringsRequest extends TLObject {
        public String lang_pack = "";
        public String langCode;
        public ArrayList<String> keys = new ArrayList<>();
    }

    /** One string of a language pack. */
    public static class LangPackString extends TLObject {
        public String key;
        public String value;
    }

    /** Document (a file: sticker, video, music, ...) with its attributes (title, file name, ...). */
    public static class Document extends TLObject {
        public long id;
        public long access_hash;
        public int date;
        public String mime_type;
        public byte[] file_reference;
        public long size;
        public int dc_id;
        public ArrayList<DocumentAttribute> attributes = new ArrayList<>();
    }

    public static class TL_document extends Document {
    }

    /** An item of a list that is looked up by its index. */
    public static class IndexedItem extends TLObject {
    }

    // music messages, photos and dialogs of the playlists and the VOD catalog

    /** Peer of a message under the plain names: the user it is from or sent to. */
    public static class Peer extends c1 {
        public long userId;
    }

    public static class TL_peerUser extends Peer {
    }

    public static class TL_messageMediaDocument extends MessageMedia {
    }

    public static class DocumentAttribute extends TLObject {
    }

    /** A music file's duration (s), title and performer; d, n, o and e are the same under the obfuscated names. */
    public static class TL_documentAttributeAudio extends DocumentAttribute {
        public int duration;
        public String title;
        public String performer;
        public int flags;
        public int d;
        public String n;
        public String o;
        public int e;
    }

    /** A file's name (j under the obfuscated name). */
    public static class TL_documentAttributeFilename extends DocumentAttribute {
        public String file_name;
        public String j;
    }

    /** Where a file is stored: data centre and file reference (b and f under the obfuscated names). */
    public static class U_2 extends TLObject {
        public int dcId;
        public byte[] fileReference;
        public int b;
        public byte[] f;
    }

    /** A size of a photo with its stored file. */
    /** FileLocation: where a file of a photo is stored; d the volume, c the local id, b the dc. */
    public static class FileLocation extends TLObject {
        public long d;
        public int c;
        public int b;
    }

    /** A file location of a user's photo (read back from stored JSON). */
    public static class Hc extends FileLocation {
    }

    /** UserProfilePhoto: f the small photo's file. */
    public static class UserProfilePhoto extends TLObject {
        public FileLocation f;
    }

    public static class PhotoSize extends k1 {
        public U_2 location;
    }

    /** A size of a photo being uploaded. */
    public static class k1_2 extends PhotoSize {
    }

    /** A file uploaded for a photo; the stand-in keeps its local path. */
    public static class k0_2 extends TLObject {
        public String path;
    }

    /** A video size of a photo. */
    public static class xD extends TLObject {
    }

    /** A sticker set named by its short name. */
    public static class InputStickerSet extends TLObject {
        public String short_name;
    }

    public static class TL_inputStickerSetShortName extends InputStickerSet {
    }

    /** A web page a message links to (its url). */
    public static class BD extends TLObject {
        public String url;
    }
}
