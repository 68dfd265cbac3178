/*
 * Keeps a process-wide catalog of thirty tab icons and maps chat folder filters onto them. The
 * icon chosen for each filter is stored in the LoginState of the account selected at call time:
 * updateFilterIcon writes it, deleteFilter removes it, and getTabForFilter reads it, falling back
 * to a fixed table keyed on the filter's flags. getFilterDrawable then uses the chosen tab's id to
 * fetch a drawable from Theme.tabIconDrawables. The tab lists are static, so every instance shares
 * them.
 */
package app.folders;

import android.graphics.drawable.Drawable;

import evvator.Vidofilm.Models.FilterIcon;
import evvator.Vidofilm.Models.TabIcon;

import java.util.ArrayList;
import java.util.List;

import app.cache.LoginState;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.ResourceIds;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;

/**
 * FolderManager - Singleton quản lý folder/tab
 */
public class FolderManager {
    
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FolderManager instance = null;

    /**
     * Static and shared; each constructor call clears and refills it, including direct calls to
     * the public constructor.
     */
    private static List<TabIcon> allTabs = new ArrayList<>();
    /**
     * Filled lazily by getEnabledTabs and never reset, even when initTabs runs again.
     */
    private static List<TabIcon> enabledTabs;
    
    /**
     * Reads the field once into a local, then rechecks under the class lock so that racing threads
     * create only one instance.
     */
    public static FolderManager getInstance() {
        FolderManager localInstance = instance;
        if (localInstance == null) {
            synchronized (FolderManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new FolderManager();
                }
            }
        }
        return localInstance;
    }
    
    /**
     * Constructor - Khởi tạo FolderManager
     */
    public FolderManager() {
        initTabs();
    }
    
    /**
     * Khởi tạo danh sách tabs
     */
    private static void initTabs() {
        allTabs.clear();

        // Ids 0 to 14 use the plain drawables, and ids 15 to 29 repeat the same order with the
        // _solid variants, so id n plus 15 pairs with id n; for example, 2 and 17 are both
        // favorite.
        allTabs.add(new TabIcon(0, ResourceIds.drawable.ic_tab_all, true));
        allTabs.add(new TabIcon(1, ResourceIds.drawable.ic_tab_unread, true));
        allTabs.add(new TabIcon(2, ResourceIds.drawable.ic_tab_favorite, true));
        allTabs.add(new TabIcon(3, ResourceIds.drawable.ic_tab_contact, true));
        allTabs.add(new TabIcon(4, ResourceIds.drawable.ic_tab_group, true));
        allTabs.add(new TabIcon(5, ResourceIds.drawable.ic_tab_supergroup, true));
        allTabs.add(new TabIcon(6, ResourceIds.drawable.ic_tab_channel, true));
        allTabs.add(new TabIcon(7, ResourceIds.drawable.ic_tab_bot, true));
        allTabs.add(new TabIcon(8, ResourceIds.drawable.ic_tab_log, true));
        allTabs.add(new TabIcon(9, ResourceIds.drawable.ic_tab_family, true));

        allTabs.add(new TabIcon(10, ResourceIds.drawable.ic_tab_friends, true));
        allTabs.add(new TabIcon(11, ResourceIds.drawable.ic_tab_sport, true));
        allTabs.add(new TabIcon(12, ResourceIds.drawable.ic_tab_university, true));
        allTabs.add(new TabIcon(13, ResourceIds.drawable.ic_tab_work, true));
        allTabs.add(new TabIcon(14, ResourceIds.drawable.ic_tab_game, true));


        /** solid */
        allTabs.add(new TabIcon(15, ResourceIds.drawable.ic_tab_all_solid, true));
        allTabs.add(new TabIcon(16, ResourceIds.drawable.ic_tab_unread_solid, true));
        allTabs.add(new TabIcon(17, ResourceIds.drawable.ic_tab_favorite_solid, true));
        allTabs.add(new TabIcon(18, ResourceIds.drawable.ic_tab_contact_solid, true));
        allTabs.add(new TabIcon(19, ResourceIds.drawable.ic_tab_group_solid, true));
        allTabs.add(new TabIcon(20, ResourceIds.drawable.ic_tab_supergroup_solid, true));
        allTabs.add(new TabIcon(21, ResourceIds.drawable.ic_tab_channel_solid, true));
        allTabs.add(new TabIcon(22, ResourceIds.drawable.ic_tab_bot_solid, true));
        allTabs.add(new TabIcon(23, ResourceIds.drawable.ic_tab_log_solid, true));
        allTabs.add(new TabIcon(24, ResourceIds.drawable.ic_tab_family_solid, true));

        allTabs.add(new TabIcon(25, ResourceIds.drawable.ic_tab_friends_solid, true));
        allTabs.add(new TabIcon(26, ResourceIds.drawable.ic_tab_sport_solid, true));
        allTabs.add(new TabIcon(27, ResourceIds.drawable.ic_tab_university_solid, true));
        allTabs.add(new TabIcon(28, ResourceIds.drawable.ic_tab_work_solid, true));
        allTabs.add(new TabIcon(29, ResourceIds.drawable.ic_tab_game_solid, true));

    }
    
    /**
     * Cập nhật icon của filter
     */
    public void updateFilterIcon(MessagesController.DialogFilter filter) {
        if (filter == null) return;

        // The lookup and every save go to the account selected at call time, so switching accounts
        // changes which store is used.
        FilterIcon fIcon = LoginState.getInstance(UserConfig.selectedAccount).getFilterIcon(filter.id);

        // A present folder icon is stored by its id, and an existing record is rewritten only when
        // that id differs.
        if (filter.folderIcon != null) {
            if (fIcon == null) {
                FilterIcon filterIcon = new FilterIcon();
                filterIcon.setFilterId(filter.id);
                filterIcon.setIconId(filter.folderIcon.getId());
                LoginState.getInstance(UserConfig.selectedAccount).saveFilterIcon(filterIcon);
            } else if (fIcon.getIconId() != filter.folderIcon.getId()) {
                fIcon.setIconId(filter.folderIcon.getId());
                LoginState.getInstance(UserConfig.selectedAccount).saveFilterIcon(fIcon);
            }
        } else {
            // With no folder icon, -1 is saved even if the record already holds -1.
            // getTabForFilter then finds the record, calls getTabById(-1), receives null and skips
            // the flags fallback.
            if (fIcon == null) {
                FilterIcon filterIcon = new FilterIcon();
                filterIcon.setFilterId(filter.id);
                filterIcon.setIconId(-1);
                LoginState.getInstance(UserConfig.selectedAccount).saveFilterIcon(filterIcon);
            } else {
                fIcon.setIconId(-1);
                LoginState.getInstance(UserConfig.selectedAccount).saveFilterIcon(fIcon);
            }
        }
    }
    
    public void reload() {
        LoginState.getInstance(UserConfig.selectedAccount).reload();
    }
    
    /**
     * Lấy danh sách các tab được bật
     */
    public List<TabIcon> getEnabledTabs() {
        // Built from allTabs on the first call; the same list object is returned to every caller
        // afterwards.
        if (enabledTabs == null) {
            enabledTabs = new ArrayList<>();
            for (TabIcon tab : allTabs) {
                if (tab.isEnabled()) {
                    enabledTabs.add(tab);
                }
            }
        }
        return enabledTabs;
    }
    
    /**
     * Lấy drawable icon cho filter
     */
    public Drawable getFilterDrawable(MessagesController.DialogFilter filter) {
        Drawable drawable = null;
        TabIcon tab1 = null;
        
        // A null filter gets the entry at key 0, while a filter with no resolvable tab gets null.
        if (filter == null) {
            return (Drawable) Theme.tabIconDrawables.get(0);
        }
        
        tab1 = getTabForFilter(filter);
        if (tab1 != null) {
            // The tab id is the lookup key, so Theme.tabIconDrawables needs an entry for each tab
            // id in use.
            drawable = (Drawable) Theme.tabIconDrawables.get(tab1.getId());
        }
        
        return drawable;
    }
    
    /**
     * Lấy tab theo ID
     */
    public TabIcon getTabById(int tabId) {
        // Linear scan; ids outside 0 to 29 return null.
        for (TabIcon tab : allTabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }
    
    /**
     * Lấy tab cho filter
     */
    public TabIcon getTabForFilter(MessagesController.DialogFilter filter) {
        if (filter == null) {
            return null;
        }
        
        // A stored record takes precedence over the flags table, whatever value it holds.
        FilterIcon fIcon = LoginState.getInstance(UserConfig.selectedAccount).getFilterIcon(filter.id);
        if (fIcon != null) {
            return getTabById(fIcon.getIconId());
        }
        
        // Fallback dựa trên flags
        switch (filter.flags) {
            // Matches the whole flags value exactly, not single bits: flags 2 resolves to tab 3,
            // but flags 5 matches no case and yields null.
            case 1:
            case 2:
            case 3:
                return getTabById(3);
            case 4:
                return getTabById(4);
            case 8:
                return getTabById(6);
            case 16:
                return getTabById(7);
            case 95:
                return getTabById(1);
        }
        
        return null;
    }
    
    /**
     * Lấy tất cả tabs
     */
    public List<TabIcon> getAllTabs() {
        // Returns the live static list, so a caller's changes are visible through every instance.
        return allTabs;
    }

    public void deleteFilter(MessagesController.DialogFilter msgFilter) {
        if (msgFilter == null)
            return;

        // Only the stored record is removed, so getTabForFilter falls back to the flags table for
        // this filter id afterwards.
        LoginState.getInstance(UserConfig.selectedAccount).removeFilterIcon(msgFilter.id);
    }
}
