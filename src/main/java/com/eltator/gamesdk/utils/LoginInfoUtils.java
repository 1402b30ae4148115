/*
 * Keeps a JSON list of accounts in a file on external storage. Reading returns null when nothing
 * usable is there; saving moves the given account to the front and rewrites the file.
 */
package com.eltator.gamesdk.utils;

import android.os.Environment;

import com.eltator.gamesdk.net.model.LoginReturn;
import com.landebex.gson.Gson;
import com.landebex.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存在外部存储上的登录过的账号，最近的在前
 */
public class LoginInfoUtils {
    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), "eltator/accounts.json");
    }

    public static List<LoginReturn> getLoginInfoFromSDCard() {
        File file = getFile();
        if (!file.exists()) {
            // Returns null rather than an empty list, so callers check for both.
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // An empty file also yields null; a malformed file lands in the catch.
            return new Gson().fromJson(reader, new TypeToken<List<LoginReturn>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveLoginInfoToSDCard(String uname, String p) {
        List<LoginReturn> accounts = getLoginInfoFromSDCard();
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        // Every entry with the same name is dropped, so each account appears once. For example,
        // saving a into [b, a] gives [a, b].
        for (Iterator<LoginReturn> it = accounts.iterator(); it.hasNext(); ) {
            if (it.next().getUname().equals(uname)) {
                it.remove();
            }
        }
        accounts.add(0, new LoginReturn(uname, p));
        File file = getFile();
        // Creates the eltator folder if it is missing; the file is then rewritten whole.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(accounts, writer);
        } catch (Exception e) {
            // Write failures are only logged; the caller is not told.
            e.printStackTrace();
        }
    }
}
