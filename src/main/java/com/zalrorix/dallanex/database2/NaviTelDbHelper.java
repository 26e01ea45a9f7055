package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.CardDetail;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * navitel表数据库操作类
 *
 */
public final class NaviTelDbHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db = null;
    private String logTag = "DBNaviTelHelper";

    public NaviTelDbHelper(Context context) {
        super(context, "bussiness.db", null, 2);
    }

    private CardDetail[] queryTels(String bank, String parent) {
        db = getReadableDatabase();

        String sql = "select id, bank_id, bank_name, level, parent_id, name, " +
                "value, show_index, card_type, card_image, short_name " +
                "from navitel where ";
        String[] args;
        if (null == parent) {
            sql = sql + "bank_id = ?";
            args = new String[]{bank};
        } else {
            sql = sql + "parent_id = ? and bank_id = ?";
            args = new String[]{parent, bank};
        }

        Cursor cursor = db.rawQuery(sql, args);
        CardDetail[] ds = new CardDetail[cursor.getCount()];

        while (cursor.moveToNext()) {
            int p = cursor.getPosition();
            ds[p] = new CardDetail();

            String bankName = "";
            String name = "";
            String value = "";
            try {
                bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                value = cursor.getString(cursor.getColumnIndex("value"));
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
            }

            ds[p].setCardNo(cursor.getString(cursor.getColumnIndex("id")));
            ds[p].setCardType(cursor.getString(cursor.getColumnIndex("bank_id")));
            ds[p].setCardHolder(bankName);
            ds[p].setBankName(cursor.getString(cursor.getColumnIndex("level")));
            ds[p].setBranchName(cursor.getString(cursor.getColumnIndex("parent_id")));
            ds[p].setProvince(name);
            ds[p].setCity(value);
            ds[p].setCardStatus(cursor.getString(cursor.getColumnIndex("show_index")));
            ds[p].setValidDate(cursor.getString(cursor.getColumnIndex("card_type")));
            ds[p].setCardImage(cursor.getBlob(cursor.getColumnIndex("card_image")));
            ds[p].setBindChannel(cursor.getString(cursor.getColumnIndex("short_name")));

        }

        cursor.close();
        db.close();

        return ds;
    }

    /**
     * 根据id查询记录
     *
     * @param id 记录id
     * @return 查询结果，无记录时为null
     */
    public CardDetail findById(String id) {
        CardDetail detail = null;
        if (id == null || id.length() <= 0) {
            return detail;
        }

        db = getWritableDatabase();
        String sql = "select id, bank_id, bank_name, level, parent_id, "
                + "name, value, show_index, card_type, card_image, short_name from navitel " +
                "where id = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{id});

        int len = cursor.getCount();
        if (len > 0) {
            cursor.moveToFirst();
            detail = new CardDetail();
            String holder = cursor.getString(cursor.getColumnIndex("bank_name"));
            String pname = cursor.getString(cursor.getColumnIndex("name"));
            String pvalue = cursor.getString(cursor.getColumnIndex("value"));

            detail.setCardNo(cursor.getString(cursor.getColumnIndex("id")));
            detail.setCardType(cursor.getString(cursor.getColumnIndex("bank_id")));
            detail.setCardHolder(holder);
            detail.setBankName(cursor.getString(cursor.getColumnIndex("level")));
            detail.setBranchName(cursor.getString(cursor.getColumnIndex("parent_id")));
            detail.setProvince(pname);
            detail.setCity(pvalue);
            detail.setCardStatus(cursor.getString(cursor.getColumnIndex("show_index")));
            detail.setValidDate(cursor.getString(cursor.getColumnIndex("card_type")));
            detail.setCardImage(cursor.getBlob(cursor.getColumnIndex("card_image")));
            detail.setBindChannel(cursor.getString(cursor.getColumnIndex("short_name")));
        }

        cursor.close();
        db.close();
        return detail;
    }


    /**
     * 根据id查询记录，值非空时替换name
     *
     * @param ids id与name的对应表
     * @return 查询结果
     */
    public ArrayList<CardDetail> findByIdMap(LinkedHashMap<String,String> ids) {
        ArrayList<CardDetail> datas = new ArrayList<CardDetail>(3);
        if (ids == null || ids.size() <= 0) {
            return datas;
        }

        db = getWritableDatabase();

        for (Map.Entry<String,String> map : ids.entrySet()) {
            String key = map.getKey();
            String val = map.getValue();

            String sql = "select id, bank_id, bank_name, level, parent_id, "
                    + "name, value, show_index, card_type, card_image, short_name from navitel " +
                    "where id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{key});

            if (cursor.moveToNext()) {
                CardDetail detail = new CardDetail();
                String holder = cursor.getString(cursor.getColumnIndex("bank_name"));
                String pname;
                if (null == val || val.length() <= 0) {
                    pname = cursor.getString(cursor.getColumnIndex("name"));
                } else {
                    pname = val;
                }

                String pvalue = cursor.getString(cursor.getColumnIndex("value"));

                detail.setCardNo(cursor.getString(cursor.getColumnIndex("id")));
                detail.setCardType(cursor.getString(cursor.getColumnIndex("bank_id")));
                detail.setCardHolder(holder);
                detail.setBankName(cursor.getString(cursor.getColumnIndex("level")));
                detail.setBranchName(cursor.getString(cursor.getColumnIndex("parent_id")));
                detail.setProvince(pname);
                detail.setCity(pvalue);
                detail.setCardStatus(cursor.getString(cursor.getColumnIndex("show_index")));
                detail.setValidDate(cursor.getString(cursor.getColumnIndex("card_type")));
                detail.setCardImage(cursor.getBlob(cursor.getColumnIndex("card_image")));
                detail.setBindChannel(cursor.getString(cursor.getColumnIndex("short_name")));

                datas.add(detail);
            }

            cursor.close();
        }

        db.close();
        return datas;
    }

    /**
     * 插入数据
     *
     * @param datas 数据列表
     */
    public void insertAll(ArrayList<CardDetail> datas) {
        try {
            db = getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务

            CardDetail data;
            for (int i = 0; i < datas.size(); i++) {
                data = datas.get(i);

                String holder = "";
                String pname = "";
                String pvalue = "";
                String pstatus = "";
                String ptype = "";
                try {
                    holder = data.getCardHolder();
                    pname = data.getProvince();
                    pvalue = data.getCity();
                    pstatus = data.getCardStatus();
                    ptype = data.getValidDate();
                } catch (Exception e) {
                    LogWriter.printLog(Log.WARN, logTag, e.toString());
                    e.printStackTrace();
                }

                String sql = "INSERT INTO navitel"
                        + "(id, bank_id, bank_name, level, parent_id, name, value, " +
                        "show_index, card_type, card_image, short_name ) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?);\n";
                db.execSQL(sql, new Object[]{data.getCardNo(),
                        data.getCardType(),
                        holder, data.getBankName(),
                        data.getBranchName(),
                        pname, pvalue, pstatus, ptype,
                        null, data.getBindChannel()});
            }
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            LogWriter.log(Log.ERROR, "DBNaviTelHelper",
                    StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction(); // 处理完成
                db.close();
            }
        }
    }

    /**
     * 更新卡片图片资源
     *
     * @param images 图片数据，键为记录id
     */
    public void updateCardImages(Hashtable<String, byte[]> images) {
        try {
            db = getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务

            for (String id : images.keySet()) {
                byte[] image = images.get(id);

                String sql = "UPDATE navitel SET card_image = ? where id = ? ";
                db.execSQL(sql, new Object[]{image, id});
            }

            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            LogWriter.log(Log.ERROR, "DBNaviTelHelper",
                    StackTraces.stackTraceToString(e), false);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction(); // 处理完成
                db.close();
            }
        }
    }

    /**
     * 获取所有数据
     *
     * @return 所有记录
     */
    public CardDetail[] findAll() {
        db = getWritableDatabase();
        String sql = "select id, bank_id, bank_name, level, parent_id, "
                + "name, value, show_index, card_type, card_image, short_name " +
                "from navitel";
        Cursor cursor = db.rawQuery(sql, null);
        CardDetail details[] = new CardDetail[cursor.getCount()];

        while (cursor.moveToNext()) {
            int iCur = cursor.getPosition();
            details[iCur] = new CardDetail();

            String holder = "";
            String pname = "";
            String pvalue = "";
            try {
                holder = cursor.getString(cursor.getColumnIndex("bank_name"));
                pname = cursor.getString(cursor.getColumnIndex("name"));
                pvalue = cursor.getString(cursor.getColumnIndex("value"));
            } catch (Exception e) {
                LogWriter.printLog(Log.WARN, logTag, e.toString());
                e.printStackTrace();
            }


            details[iCur].setCardNo(cursor.getString(cursor.getColumnIndex("id")));
            details[iCur].setCardType(cursor.getString(cursor.getColumnIndex("bank_id")));
            details[iCur].setCardHolder(holder);
            details[iCur].setBankName(cursor.getString(cursor.getColumnIndex("level")));
            details[iCur].setBranchName(cursor.getString(cursor.getColumnIndex("parent_id")));
            details[iCur].setProvince(pname);
            details[iCur].setCity(pvalue);
            details[iCur].setCardStatus(cursor.getString(cursor.getColumnIndex("show_index")));
            details[iCur].setValidDate(cursor.getString(cursor.getColumnIndex("card_type")));
            details[iCur].setCardImage(cursor.getBlob(cursor.getColumnIndex("card_image")));
            details[iCur].setBindChannel(cursor.getString(cursor.getColumnIndex("short_name")));

        }
        cursor.close();
        db.close();
        return details;
    }

    /**
     * 根据银行id和父id查询
     *
     * @param bank   银行id
     * @param parent 父id，为null时只按银行id查询
     * @return 查询结果
     */
    public CardDetail[] findByBankAndParent(String bank, String parent) {
        return queryTels(bank, parent);
    }

    /**
     * 根据银行id 删除记录
     *
     * @param bankId 银行id
     */
    public void deleteByBankId(String bankId) {
        db = getWritableDatabase();
        String sql = "DELETE FROM navitel WHERE bank_id = ? ;";
        db.execSQL(sql, new Object[]{bankId});
        db.close();
    }

    /**
     * 根据银行id 删除记录
     *
     * @param bankId 银行id列表
     */
    public void deleteByBankIds(ArrayList<String> bankId) {
        db = getWritableDatabase();

        int size = bankId.size();

        StringBuilder buffer = new StringBuilder("(");
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                buffer.append("?,");
            } else {
                buffer.append("?)");
            }
        }

        String sql = "delete from navitel where bank_id in " + buffer;

        db.execSQL(sql, bankId.toArray(new Object[size]));

        db.close();

    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        String db_loc = PreferencesManager.getString2(
                "dbLoc", "");
        if ("exter".equals(db_loc)) {
            db = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/bussiness.db", null);
            return db;
        } else {
            return super.getReadableDatabase();
        }

    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        String db_loc = PreferencesManager.getString2(
                "dbLoc", "");

        if ("exter".equals(db_loc)) {
            db = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/bussiness.db", null);
            return db;
        } else {
            return super.getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create sd database if needed on external storage space
        if ("exter".equals(PreferencesManager
                .getString2("dbLoc", ""))) {
            db = SQLiteDatabase.openOrCreateDatabase(Environment
                    .getExternalStorageDirectory()
                    + "/databases/bussiness.db", null);
            db.close();
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        this.db = db;
        String CreatetelTab = "create table if not exists navitel (_id INTEGER PRIMARY KEY," +
                "id TEXT," +
                "bank_id TEXT," +
                "bank_name TEXT," +
                "level TEXT," +
                "parent_id TEXT," +
                "name TEXT," +
                "value TEXT, " +
                "show_index TEXT, " +
                " card_type TEXT, " +
                "card_image BINARY " +
                ",short_name TEXT" +
                ");";
        db.execSQL(CreatetelTab);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
