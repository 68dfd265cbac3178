/*
 * Builds one greenDAO session for a database. The constructor takes each DAO's configuration from
 * the given map and clones it. It gives the clone an identity scope of the requested type, creates
 * the DAO with that clone and this session, and finally registers each DAO under the entity class
 * it stores. All fields are final, so the DAOs are fixed after construction and each getter hands
 * out the same instance.
 */
package evvator.Vidofilm.Models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class VidofilmDaoSession extends AbstractDaoSession {

    /**
     * This session's own configuration copies, one per DAO; identity scopes live on these copies,
     * not on the map's shared entries.
     */
    private final DaoConfig evlaZoAdFeatureDaoConfig;
    private final DaoConfig evlaZoFullScreenAdDaoConfig;
    private final DaoConfig evlaZoNativeAdDaoConfig;
    private final DaoConfig adDialogDaoConfig;
    private final DaoConfig adFeatureDaoConfig;
    private final DaoConfig contactChangeDaoConfig;
    private final DaoConfig downloadManagerDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig fullScreenAdDaoConfig;
    private final DaoConfig notificaionMessageServiceDaoConfig;
    private final DaoConfig notificationServiceDaoConfig;
    private final DaoConfig phoneContactsDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig playlistChangeDaoConfig;
    private final DaoConfig promotionalLinkDaoConfig;
    private final DaoConfig promotionalVideoDaoConfig;
    private final DaoConfig savedMessagesDaoConfig;
    private final DaoConfig specialContactDaoConfig;
    private final DaoConfig specialContactActionDaoConfig;
    private final DaoConfig specificContactDaoConfig;
    private final DaoConfig userStoryDaoConfig;
    private final DaoConfig tornetiaContactsDaoConfig;

    /**
     * One DAO per configuration above, created once in the constructor and never replaced.
     */
    private final EvlaZoAdFeatureDao evlaZoAdFeatureDao;
    private final EvlaZoFullScreenAdDao evlaZoFullScreenAdDao;
    private final EvlaZoNativeAdDao evlaZoNativeAdDao;
    private final AdDialogDao adDialogDao;
    private final AdFeatureDao adFeatureDao;
    private final ContactChangeDao contactChangeDao;
    private final DownloadManagerDao downloadManagerDao;
    private final FolderDao folderDao;
    private final FullScreenAdDao fullScreenAdDao;
    private final NotificaionMessageServiceDao notificaionMessageServiceDao;
    private final NotificationServiceDao notificationServiceDao;
    private final PhoneContactsDao phoneContactsDao;
    private final PlaylistDao playlistDao;
    private final PlaylistChangeDao playlistChangeDao;
    private final PromotionalLinkDao promotionalLinkDao;
    private final PromotionalVideoDao promotionalVideoDao;
    private final SavedMessagesDao savedMessagesDao;
    private final SpecialContactDao specialContactDao;
    private final SpecialContactActionDao specialContactActionDao;
    private final SpecificContactDao specificContactDao;
    private final UserStoryDao userStoryDao;
    private final TornetiaContactsDao tornetiaContactsDao;

    /**
     * The map must hold an entry for each of the 22 DAO classes used below. A missing one makes
     * get return null and the chained clone call throw NullPointerException, so no session is
     * built. Only get and clone are called on the map's entries; scopes are set on the clones.
     */
    public VidofilmDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the base session the database before any DAO is made.
        super(db);

        // Clone, then initIdentityScope(type). With IdentityScopeType.Session the DAO caches
        // entities by key for this session, so two loads of one row return one object; with
        // IdentityScopeType.None nothing is cached. Setting the scope on the shared entry instead
        // would let sessions built from the same map share one cache.
        evlaZoAdFeatureDaoConfig = daoConfigMap.get(EvlaZoAdFeatureDao.class).clone();
        evlaZoAdFeatureDaoConfig.initIdentityScope(type);

        evlaZoFullScreenAdDaoConfig = daoConfigMap.get(EvlaZoFullScreenAdDao.class).clone();
        evlaZoFullScreenAdDaoConfig.initIdentityScope(type);

        evlaZoNativeAdDaoConfig = daoConfigMap.get(EvlaZoNativeAdDao.class).clone();
        evlaZoNativeAdDaoConfig.initIdentityScope(type);

        adDialogDaoConfig = daoConfigMap.get(AdDialogDao.class).clone();
        adDialogDaoConfig.initIdentityScope(type);

        adFeatureDaoConfig = daoConfigMap.get(AdFeatureDao.class).clone();
        adFeatureDaoConfig.initIdentityScope(type);

        contactChangeDaoConfig = daoConfigMap.get(ContactChangeDao.class).clone();
        contactChangeDaoConfig.initIdentityScope(type);

        downloadManagerDaoConfig = daoConfigMap.get(DownloadManagerDao.class).clone();
        downloadManagerDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        fullScreenAdDaoConfig = daoConfigMap.get(FullScreenAdDao.class).clone();
        fullScreenAdDaoConfig.initIdentityScope(type);

        notificaionMessageServiceDaoConfig = daoConfigMap.get(NotificaionMessageServiceDao.class).clone();
        notificaionMessageServiceDaoConfig.initIdentityScope(type);

        notificationServiceDaoConfig = daoConfigMap.get(NotificationServiceDao.class).clone();
        notificationServiceDaoConfig.initIdentityScope(type);

        phoneContactsDaoConfig = daoConfigMap.get(PhoneContactsDao.class).clone();
        phoneContactsDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        playlistChangeDaoConfig = daoConfigMap.get(PlaylistChangeDao.class).clone();
        playlistChangeDaoConfig.initIdentityScope(type);

        promotionalLinkDaoConfig = daoConfigMap.get(PromotionalLinkDao.class).clone();
        promotionalLinkDaoConfig.initIdentityScope(type);

        promotionalVideoDaoConfig = daoConfigMap.get(PromotionalVideoDao.class).clone();
        promotionalVideoDaoConfig.initIdentityScope(type);

        savedMessagesDaoConfig = daoConfigMap.get(SavedMessagesDao.class).clone();
        savedMessagesDaoConfig.initIdentityScope(type);

        specialContactDaoConfig = daoConfigMap.get(SpecialContactDao.class).clone();
        specialContactDaoConfig.initIdentityScope(type);

        specialContactActionDaoConfig = daoConfigMap.get(SpecialContactActionDao.class).clone();
        specialContactActionDaoConfig.initIdentityScope(type);

        specificContactDaoConfig = daoConfigMap.get(SpecificContactDao.class).clone();
        specificContactDaoConfig.initIdentityScope(type);

        userStoryDaoConfig = daoConfigMap.get(UserStoryDao.class).clone();
        userStoryDaoConfig.initIdentityScope(type);

        // The last configuration is ready before any DAO below is created, since each DAO takes
        // its config at construction.
        tornetiaContactsDaoConfig = daoConfigMap.get(TornetiaContactsDao.class).clone();
        tornetiaContactsDaoConfig.initIdentityScope(type);

        // Each DAO receives this session; the message and service DAOs store it and attach it to
        // the entities they handle.
        evlaZoAdFeatureDao = new EvlaZoAdFeatureDao(evlaZoAdFeatureDaoConfig, this);
        evlaZoFullScreenAdDao = new EvlaZoFullScreenAdDao(evlaZoFullScreenAdDaoConfig, this);
        evlaZoNativeAdDao = new EvlaZoNativeAdDao(evlaZoNativeAdDaoConfig, this);
        adDialogDao = new AdDialogDao(adDialogDaoConfig, this);
        adFeatureDao = new AdFeatureDao(adFeatureDaoConfig, this);
        contactChangeDao = new ContactChangeDao(contactChangeDaoConfig, this);
        downloadManagerDao = new DownloadManagerDao(downloadManagerDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        fullScreenAdDao = new FullScreenAdDao(fullScreenAdDaoConfig, this);
        notificaionMessageServiceDao = new NotificaionMessageServiceDao(notificaionMessageServiceDaoConfig, this);
        notificationServiceDao = new NotificationServiceDao(notificationServiceDaoConfig, this);
        phoneContactsDao = new PhoneContactsDao(phoneContactsDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        playlistChangeDao = new PlaylistChangeDao(playlistChangeDaoConfig, this);
        promotionalLinkDao = new PromotionalLinkDao(promotionalLinkDaoConfig, this);
        promotionalVideoDao = new PromotionalVideoDao(promotionalVideoDaoConfig, this);
        savedMessagesDao = new SavedMessagesDao(savedMessagesDaoConfig, this);
        specialContactDao = new SpecialContactDao(specialContactDaoConfig, this);
        specialContactActionDao = new SpecialContactActionDao(specialContactActionDaoConfig, this);
        specificContactDao = new SpecificContactDao(specificContactDaoConfig, this);
        userStoryDao = new UserStoryDao(userStoryDaoConfig, this);
        tornetiaContactsDao = new TornetiaContactsDao(tornetiaContactsDaoConfig, this);

        // registerDao ties an entity class to its DAO. This lets the generic entity methods that
        // AbstractDaoSession provides, such as insert and load by class, find the right DAO for an
        // object. The pairing is set only here; for example, NotificationMessage goes to
        // notificaionMessageServiceDao and FilterIcon to folderDao. An entity of any class not
        // listed here has no DAO in this session.
        registerDao(NativeAdItem.class, evlaZoAdFeatureDao);
        registerDao(FullScreenAd.class, evlaZoFullScreenAdDao);
        registerDao(NotificationAd.class, evlaZoNativeAdDao);
        registerDao(NotificationAdRecord.class, adDialogDao);
        registerDao(AdFeature.class, adFeatureDao);
        registerDao(StoredItem.class, contactChangeDao);
        registerDao(CachedFile.class, downloadManagerDao);
        registerDao(FilterIcon.class, folderDao);
        registerDao(FullScreenAdModel.class, fullScreenAdDao);
        // These two entity types are also the element types of the message and service lists in
        // SyncDataResponse, so parsed sync items are of the types these DAOs store.
        registerDao(NotificationMessage.class, notificaionMessageServiceDao);
        registerDao(NotificationService.class, notificationServiceDao);
        registerDao(UserProfile.class, phoneContactsDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(PlaylistChange.class, playlistChangeDao);
        registerDao(PromotionalLink.class, promotionalLinkDao);
        registerDao(PromotionalVideo.class, promotionalVideoDao);
        registerDao(SavedMessage.class, savedMessagesDao);
        registerDao(NotificationSettings.class, specialContactDao);
        registerDao(SettingsLink.class, specialContactActionDao);
        registerDao(BaseRecord.class, specificContactDao);
        registerDao(TimedEntry.class, userStoryDao);
        // TornetiaContact is also the element type of the tornetia_users list in
        // TornetiaUsersResponse.
        registerDao(TornetiaContact.class, tornetiaContactsDao);
    }
    
    /**
     * Every getter returns the DAO created in the constructor, so repeated calls on one session
     * give the same instance and identity scope.
     */
    public EvlaZoAdFeatureDao getEvlaZoAdFeatureDao() {
        return evlaZoAdFeatureDao;
    }

    public EvlaZoFullScreenAdDao getEvlaZoFullScreenAdDao() {
        return evlaZoFullScreenAdDao;
    }

    public EvlaZoNativeAdDao getEvlaZoNativeAdDao() {
        return evlaZoNativeAdDao;
    }

    public AdDialogDao getAdDialogDao() {
        return adDialogDao;
    }

    public AdFeatureDao getAdFeatureDao() {
        return adFeatureDao;
    }

    public ContactChangeDao getContactChangeDao() {
        return contactChangeDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public FullScreenAdDao getFullScreenAdDao() {
        return fullScreenAdDao;
    }

    /**
     * Returns the DAO for NotificationMessage rows in the NOTIFICAION_MESSAGE_SERVICE table.
     */
    public NotificaionMessageServiceDao getNotificaionMessageServiceDao() {
        return notificaionMessageServiceDao;
    }

    /**
     * Returns the DAO for NotificationService rows in the NOTIFICATION_SERVICE table.
     */
    public NotificationServiceDao getNotificationServiceDao() {
        return notificationServiceDao;
    }

    public PhoneContactsDao getPhoneContactsDao() {
        return phoneContactsDao;
    }

    public PlaylistChangeDao getPlaylistChangeDao() {
        return playlistChangeDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public PromotionalLinkDao getPromotionalLinkDao() {
        return promotionalLinkDao;
    }

    public PromotionalVideoDao getPromotionalVideoDao() {
        return promotionalVideoDao;
    }

    public SavedMessagesDao getSavedMessagesDao() {
        return savedMessagesDao;
    }

    public SpecialContactActionDao getSpecialContactActionDao() {
        return specialContactActionDao;
    }

    public SpecialContactDao getSpecialContactDao() {
        return specialContactDao;
    }

    public SpecificContactDao getSpecificContactDao() {
        return specificContactDao;
    }

    public UserStoryDao getUserStoryDao() {
        return userStoryDao;
    }

    /**
     * Returns the DAO registered for TornetiaContact.
     */
    public TornetiaContactsDao getTornetiaContactsDao() {
        return tornetiaContactsDao;
    }

}
