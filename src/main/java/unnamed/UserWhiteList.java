/*
 * Keeps a process-wide list of package names in memory, mirrored in the private SharedPreferences
 * file user_white_list, where each name is a key. The first getInstance call loads every existing
 * key. Adding and removing then update the in-memory list and commit the same change to the file
 * straight away.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

//类的功能描述：用户白名单
public class UserWhiteList {
    private static UserWhiteList instance = null;
    private SharedPreferences prefs;
    private ArrayList whiteList;
    
    /**
     * 单例模式获取用户白名单得使用权
     * @param context
     * @return UserWhiteList
     */
    public static UserWhiteList getInstance(Context context) {
        if (instance == null) {
            synchronized (UserWhiteList.class) {
                if (instance == null) {
                    // Only the Context passed on the first call is used; contexts passed on later
                    // calls are ignored.
                    instance = new UserWhiteList(context);
                }
            }
        }
        
        return instance;
    }
    
    private UserWhiteList(Context context) {
        whiteList = new ArrayList();
        prefs = context.getSharedPreferences("user_white_list", 0);
        loadWhiteList();
    }

    /**
     * 读取白名单
     */
    private void loadWhiteList() {
        Set set = prefs.getAll().keySet();
        String pkgName;

        // The update clause runs after the body has assigned pkgName, so each key is added once.
        // The stored values are never read.
        for(Iterator iter = set.iterator(); iter.hasNext(); whiteList.add(pkgName)) {
            pkgName = (String) iter.next();
        }
    }

    /**
     * 获取在白名单的状态
     * @param packageName
     * @return boolean
     */
    public boolean isWhite(String packageName) {
        return whiteList.contains(packageName);
    }

    /**
     * 添加到白名单
     * @param packageName
     */
    public void addToWhiteList(String packageName) {
        if (!whiteList.contains(packageName)) {
            whiteList.add(packageName);
        }
        Editor editor = prefs.edit();
        // The value 1 is only a marker; loadWhiteList reads back the presence of the key.
        editor.putInt(packageName, 1);
        editor.commit();
    }

    /**
     * 从白名单删除
     * @param pkgName
     */
    public void removeFromWhiteList(String pkgName) {
        whiteList.remove(pkgName);
        Editor editor = prefs.edit();
        editor.remove(pkgName);
        editor.commit();
    }

}
