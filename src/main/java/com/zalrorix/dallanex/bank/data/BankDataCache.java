/*
 * Puts an optional BankCache, keyed by icon path, in front of a BankRepository. setSource must
 * come before setCache and before any call that reaches the backend; setCache fills the cache from
 * backend.getBanks() with image data stripped. Reads use the cache when one is set and the backend
 * otherwise, and inserts and deletes go to the backend first, updating the cache only when the
 * backend returns a non-null result. Records returned from the cache are new BankRecord objects
 * built from the cached ones.
 */
package com.zalrorix.dallanex.bank.data;

import android.content.Context;

import com.zalrorix.dallanex.card.ContextHolder;
import com.zalrorix.dallanex.card2.Record;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 银行数据缓存实现类.
 */
final class BankDataCache extends ContextHolder {

    /**
     * Set by setSource; every write, and every read made while no cache is set, goes through it.
     */
    private BankRepository backend = null;
    /**
     * Null means no caching: setCache(null), or a backend that returns a null list, sends reads to
     * the backend.
     */
    private BankCache cache = null;

    private final int limit = -1;

    /**
     * 构造方法.
     */
    public BankDataCache() {
        super();
    }

    /**
     * 初始化工作，为静态变量赋值.
     * @param context 从上下文获得
     */
    public static void init(Context context) {
        // appContext is a static field reached through ContextHolder, so this sets it for every
        // instance.
        appContext = context;
    }

    /**
     * 设置银行实体数据接口类.
     * @param source 银行实体数据存取接口类的实例对象的引用
     * @return boolean设置银行实体数据接口类
     */
    public final boolean setSource(BankRepository source) {
        backend = source;
        return true;
    }

    /**
     * 设置一个银行数据的缓存.
     * @param picCache 缓存对象
     * @return boolean设置一个银行数据的缓存
     */
    public final boolean setCache(BankCache picCache) {
        cache = picCache;
        List<BankRecord> list = null;
        if (cache != null) {
            // backend must already be set here, or this call fails.
            list = backend.getBanks();
            if (list != null) {

                Map<String, Record> result = new HashMap<String, Record>();
                for (int i = 0; i < list.size(); i++) {
                    BankRecord res = new BankRecord(list.get(i));
                    // Image bytes are dropped before caching, so cached records carry no logo;
                    // findBank loads it from the backend when needed.
                    res.setImageData((byte[]) null);
                    // Records are keyed by icon path, so when two backend records share an icon
                    // path only the later one stays.
                    result.put(list.get(i).getIconPath(), res);
                }

                // replaceAll is given the whole map built from the backend's current list.
                cache.replaceAll(result);

            } else {
                // A null bank list turns caching off instead of leaving an empty cache.
                cache = null;
            }
        }
        return true;
    }

    /**
     * 获取银行数据.
     * @param filter 查询银行集合需要满足的条件
     * @param relPics 是否收集对应的图标路径
     * @return List<BankRecord>获取银行数据
     */
    public final List<BankRecord> queryBanks(final BankFilter filter,
                                             final boolean relPics) {

        // With no cache, the backend records that match filter are returned in backend order. With
        // a cache, each match becomes a new BankRecord built from the cached one, in map iteration
        // order. A null filter result gives null.
        List<BankRecord> result = null;

        if (cache == null) {
            result = backend.getBanks();
            if (cache != null && result != null) {
                for (int i = 0; i < result.size(); i++) {
                    BankRecord res = new BankRecord(result.get(i));
                    res.setImageData((byte[]) null);
                    cache.addIfAbsent(res.getIconPath(), res);
                }
            }
            // Unmatched records are removed in place from the list the backend returned.
            if (filter != null && result != null) {
                for (Iterator<BankRecord> i = result.iterator(); i.hasNext();) {
                    if (!filter.matches(i.next())) {
                        i.remove();
                    }
                }
            }
        } else {

            // The filter is passed to the cache as is, including null.
            Map<String, Record> res = cache.filter(filter);
            if (res != null) {
                result = new LinkedList<BankRecord>();
                for (Iterator<Record> i = res.values().iterator();
                     i.hasNext();) {
                    result.add(new BankRecord((BankRecord) i.next()));
                }

                if (relPics) {
                    List<String> paths = new LinkedList<String>();
                    for (int i = 0; i < result.size(); i++) {
                        paths.add(result.get(i).getIconPath());
                    }
                }
            }
        }

        return result;
    }

    /**
     * 计算相匹配的银行记录数.
     * @param filter 计算需要满足的条件
     * @return long计算相匹配的银行记录数
     */
    public final long countMatches(BankFilter filter) {

        long result = 0;
        if (cache == null) {
            if (filter == null) {
                // Without a filter the backend's own count is used; with a filter every bank is
                // loaded and tested.
                result = backend.countBanks();
            } else {
                List<BankRecord> banks = backend.getBanks();
                // A null bank list gives 0.
                if (banks != null) {
                    result = 0;
                    for (int i = 0; i < banks.size(); i++) {
                        if (filter.matches(banks.get(i))) {
                            result++;
                        }
                    }
                }
            }
        } else {
            result = cache.count(filter);
        }

        return result;
    }

    /**
     * 保存一组银行数据.
     * @param entries 新缓存项数据的列表
     * @return long[]保存一组银行数据
     */
    public final long[] insertBanks(final List<BankRecord> entries) {
        long[] result = null;
        if (entries != null) {
            // The cache is updated only after the backend save returns a non-null result.
            result = backend.saveBanks(entries);
            if (cache != null && result != null) {
                for (int i = 0; i < entries.size(); i++) {
                    BankRecord res = new BankRecord(entries.get(i));
                    res.setImageData((byte[]) null);
                    cache.addIfAbsent(res.getIconPath(), res);
                }
            }
        }

        return result;
    }

     /**
     * 保存一组银行图标数据.
     * @param entries 银行数据的列表
     * @return long[]保存一组银行图标数据
     */
    public final long[] updateBanks(final List<BankRecord> entries) {
        // The call goes straight to the backend; the cache is not updated.
        return backend.saveLogos(entries);
       
    }
    
    /**
     * 删除一组银行数据.
     * @param keyValues 关键字key值的集合
     * @return long[]删除一组银行数据
     */
    public final long[] deleteBanks(final List<String> keyValues) {
        long[] result = null;
        if (keyValues != null) {
            result = backend.deleteBanks(keyValues);
            if (cache != null && result != null) {
                for (int i = 0; i < keyValues.size(); i++) {
                    // Each key is removed from the cache as well, once the backend delete returns
                    // a non-null result.
                    cache.remove(keyValues.get(i));
                }
            }
        }

        return result;
    }

    /**
     * 删除一组银行图标数据.
     * @param keyValues 银行数据的列表
     * @return long[]删除一组银行图标数据
     */
    public final long[] removeBanks(final List<BankRecord> keyValues) {
        // Only the backend is called; the cache keeps its entries.
        return backend.deleteLogos(keyValues);
    }
    /**
     * 清除所有.
     */
    public final void clearCache() {

        // The backend is cleared even when no cache is set.
        backend.clearBanks();

        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * 查询某个银行信息.
     * @param name 银行键值
     * @return BankRecord查询某个银行信息
     */
    public final BankRecord findBank(final String name) {
        BankRecord result = null;
        if (cache == null) {
            result = backend.getBank(name);
        } else {

            // The name argument is used directly as the cache key.
            result = (BankRecord) cache.getBank(name);
            if (result != null) {

                BankRecord res = new BankRecord(result);
                // The cached record has no image data, so the logo is fetched from the backend for
                // this result only.
                res.setImageData(backend.getLogo(name));
                result = res;
            }
        }

        return result;

    }

    /**
     * 通过名称查询一条银行记录.
     * @param name 银行名称
     * @return BankRecord通过名称查询一条银行记录
     */

    public final BankRecord findBankByName(final String name) {
        BankRecord result = null;
        if (cache == null) {
            result = backend.removeBank(name);
        } else {

            // The name filter narrows the cached map, and the loop takes the first exact name
            // match in map order.
            BankNameFilter filter = new BankNameFilter(name);
            Map<String, Record> map = cache.filter(filter);
            if (map != null) {

                for (Iterator<Record> i = map.values().iterator();
                     i.hasNext();) {
                    BankRecord rec = (BankRecord) i.next();
                    if (rec != null && rec.getName() != null) {
                        if (rec.getName().equals(name)) {
                            result = new BankRecord(rec);
                            // Here the logo is looked up by icon path, whereas findBank passes its
                            // name argument.
                            result.setImageData(backend.getLogo(rec.getIconPath()));
                            break;
                        }
                    }
                }
            }
        }

        return result;

    }
}
