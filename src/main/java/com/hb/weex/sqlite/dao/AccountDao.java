/*
 * Reads and writes saved login accounts in the local SQLite store through ActiveAndroid queries.
 * Passwords are kept AES-encrypted under MyEngine's HBSecret. saveDBAccount and the password
 * updates encrypt on the way in, and getLastAccount decrypts on the way out, while the other
 * finders return rows holding ciphertext. Queries sort by Id descending, so index 0 is the most
 * recently inserted row. Most methods catch failures and return null, false or an empty list
 * instead of throwing.
 */
package com.hb.weex.sqlite.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.hb.weex.MyEngine;
import com.hb.weex.sqlite.model.DBAccount;
import com.hb.weex.util.AESCryptUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    public static DBAccount getLastAccount() {
        try {

            List<DBAccount> cards = new Select()
                    .from(DBAccount.class)
                    .orderBy("Id desc")
                    .execute();

            if (cards.size() > 0) {
                String decryptPassword;
                try {
                    MyEngine myEngine = MyEngine.getInstance();
                    // A decryption failure returns null, the same result as an empty table, so
                    // callers cannot tell the two cases apart.
                    decryptPassword = AESCryptUtil.decrypt(myEngine.HBSecret, cards.get(0).getPassword());
                } catch (Exception e) {
                    return null;
                }
                // The loaded row now holds the plaintext password in memory. Passing it back to
                // saveDBAccount needs isEncrypted false so it is encrypted again.
                cards.get(0).setPassword(decryptPassword);
                return cards.get(0);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<DBAccount> findDBAccountsByUserId(String userId, String companyId) {
        try {

            // Matches on both user and company, and the returned rows keep the encrypted password.
            List<DBAccount> cards = new Select()
                    .from(DBAccount.class)
                    .where("userId = ? and companyId = ? ", userId, companyId)
                    .orderBy("Id desc")
                    .execute();

            return cards;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 根据UserId查询全部登录信息
     */
    public static List<DBAccount> findDBAccountListByUserId(String userId) {
        // There is no try block here, so query errors reach the caller instead of yielding an
        // empty list.
        List<DBAccount> cards = new Select()
                .from(DBAccount.class)
                .where("userId = ?  ", userId)
                .orderBy("Id desc")
                .execute();
        return cards;
    }

    /**
     * 根据UserId查询登录信息,如果查询到多个DBAccount 默认取第一个
     * 如果没有查询到则新建一个DBAccount
     *
     * @param userId
     * @return
     */
    public static DBAccount findDBAccountByUserId(String userId) {

        // Stays null if the query throws, so this method can still return null despite the
        // fallback below.
        DBAccount account = null;

        try {

            List<DBAccount> cards = new Select()
                    .from(DBAccount.class)
                    .where("userId = ?  ", userId)
                    .orderBy("Id desc")
                    .execute();

            if (cards != null) {
                // Each pass assigns index 0, so the result is the newest matching row, or a new
                // unsaved DBAccount when none match.
                for (int i = 0; i < cards.size(); i++) {
                    account = cards.get(0);
                }
            }
            if (account == null) {
                account = new DBAccount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }


    /**
     * 保存用户信息,先删除全部旧数据;密码未加密时先加密
     */
    public static boolean saveDBAccount(DBAccount account, boolean isEncrypted) {
        try {
            List<DBAccount> DBAccounts = new Select()
                    .from(DBAccount.class)
                    .orderBy("Id desc")
                    .execute();
            if (DBAccounts != null && DBAccounts.size() > 0) {
                // Every stored account is deleted whatever its user, so the table holds only the
                // account saved below.
                new Delete().from(DBAccount.class).execute();
            }

            String password = "";
            // Pass isEncrypted true only when the password is already ciphertext, such as one read
            // by findDBAccountsByUserId; otherwise it would be encrypted twice.
            if (!isEncrypted) {
                try {
                    MyEngine myEngine = MyEngine.getInstance();
                    password = AESCryptUtil.encrypt(myEngine.HBSecret, account.getPassword());
                } catch (Exception e) {
                    // On encryption failure the old rows are already deleted and nothing is saved,
                    // so the table is left empty.
                    return false;
                }
            } else {
                password = account.getPassword();
            }

            account.setPassword(password);

            account.save();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * 根据UserId删除DBAccount
     *
     * @param userId
     */
    public static void deleteById(String userId) {
        // A null id returns without querying, and a failed delete is only logged.
        if (userId == null) {
            return;
        }
        try {
            new Delete()
                    .from(DBAccount.class)
                    .where("userId = ?", userId)
                    .execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据UserId更新DBAccount
     *
     * @param userId
     * @param newPassword
     * @return
     */
    public static boolean updatePasswordByUserId(String userId, String newPassword) {
        if (userId == null) {
            return false;
        }
        try {
            MyEngine myEngine = MyEngine.getInstance();
            // The new password is encrypted before the update, so the stored column stays in the
            // form getLastAccount decrypts.
            String EnEwPassword = AESCryptUtil.encrypt(myEngine.HBSecret, newPassword);

            new Update(DBAccount.class).set("password = ? ", EnEwPassword).where("userId = ? ", userId).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据账号更新密码
     *
     * @param account
     * @param newPassword
     * @return
     */
    public static boolean updatePasswordByUserAccount(String account, String newPassword) {
        if (account == null) {
            return false;
        }
        try {
            MyEngine myEngine = MyEngine.getInstance();
            String encryptedPassword = AESCryptUtil.encrypt(myEngine.HBSecret, newPassword);

            // Matches by account name, so every row with that name gets the new password.
            new Update(DBAccount.class).set("password = ? ", encryptedPassword).where("account = ? ", account).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据UserId更新新的用户名
     *
     * @return
     */
    public static boolean updateAccountByUserId(String userId, String newAccount) {

        // Only the new value is null-checked, and the userId goes into the query as given.
        if (newAccount == null) {
            return false;
        }
        try {
            new Update(DBAccount.class).set("account = ? ", newAccount).where("userId = ? ", userId).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据UserId更新Phone
     *
     * @return
     */
    public static boolean updateTelPhoneByUserId(String userId, String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        try {
            new Update(DBAccount.class).set("phoneNumber = ? ", phoneNumber).where("userId = ? ", userId).execute();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

}
