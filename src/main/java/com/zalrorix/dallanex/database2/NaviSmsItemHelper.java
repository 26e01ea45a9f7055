package com.zalrorix.dallanex.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.zalrorix.dallanex.PreferencesManager;
import com.zalrorix.dallanex.bank2.PaymentRequest;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.yxbutil.StackTraces;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 自定义短信项SQLiteOpenHelper
 * @class com.zalrorix.dallanex.database2.NaviSmsItemHelper
 */
public final class NaviSmsItemHelper extends SQLiteOpenHelper {
	/** 构造函数 **/
	public NaviSmsItemHelper(Context context) {
		super(context, "bussiness.db", null, 2 );
	}
	
	@Override
	public final synchronized SQLiteDatabase getReadableDatabase(){
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/"+"bussiness.db", null);
		}else{
			return super.getReadableDatabase();
		}
	}
	
	@Override
	public final synchronized SQLiteDatabase getWritableDatabase(){
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			return SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/"+"bussiness.db", null);
		}else{
			return super.getWritableDatabase();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		if("exter".equals(PreferencesManager.getString2("dbLoc", ""))){
			SQLiteDatabase.openOrCreateDatabase(Environment.getExternalStorageDirectory()+"/databases/"+"bussiness.db", null).close();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
     
	}
    @Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		database = db;
		db.execSQL("create table if not exists navismsitem (_id INTEGER PRIMARY KEY," +
				"id TEXT," +
				"type_id TEXT," +
				"name TEXT," +
				"descr TEXT," +
				"value TEXT," +
				"explain TEXT," +
				"value_cm TEXT," +
				"value_cu TEXT," +
				"value_ct TEXT," +
				"operators TEXT," +
				"  show_index TEXT," +
				"  card_type TEXT,"+
				" card_image BINARY," +
				" short_name TEXT"+
				" , is_bind TEXT" +
				" );");
		try {
			db.execSQL("alter table navismsitem add is_bind TEXT");
		} catch (Exception e) {
			LogWriter.log( Log.ERROR, "DBNaviSMSCommandHelper", StackTraces.stackTraceToString( e ), false );
		}
	}
	
	/**
	 * 插入多条自定义短信项
	 * @param	items 自定义短信列表
	 */
	public final void insertItems(ArrayList<PaymentRequest> items) {
		try {
			database = getWritableDatabase();
			database.beginTransaction();
			String time = "";
			String type = "";
			for ( int i = 0; i < items.size(); i++ ) {
				PaymentRequest item = items.get( i );
				try {
					time = item.getOrderTime();
					type = item.getPayType();
					
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
				database.execSQL( "INSERT INTO navismsitem(" +
						"id, " +
						"type_id, " +
						"name, " +
						"descr," +
						"value," +
						"explain," +
						"value_cm," +
						"value_cu," +
						"value_ct," +
						"operators," +
						"show_index," +
						"card_type," +
						"card_image," +
						"short_name," +
						"is_bind" +
						") VALUES " +
						"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
						");\n",
						new Object[] {
								item.getMerchantNo(),
								item.getMerchantName(),
								item.getOrderNo(),
								item.getOrderAmount(),
								time,
								type,
								item.getCardNo(),
								item.getCardHolder(),
								item.getExpireDate(),
								item.getCvv(),
								item.getPhone(),
								item.getEmail(),
								item.getCertificate(),
								item.getVerifyCode(),
								item.getProtocolVersion()
						} );
			}
			database.setTransactionSuccessful();
			
		} catch (Exception e) {
			LogWriter.log( Log.ERROR, "DBNaviSMSCommandHelper", StackTraces.stackTraceToString( e ), false );
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}
	
	/**
	 * 按id更新卡片图片
	 * @param map id到图片数据的映射
	 */
	public final void updateCardImages(Hashtable<String, byte[]>map){
		try {
			database = getWritableDatabase();
			database.beginTransaction();
			Set<String>ids=map.keySet();
			for(String id:ids){
				LogWriter.printLog( Log.INFO, "CheckUpdate", "dbsave1" );
				LogWriter.printLog( Log.INFO, "CheckUpdate", "id:"+id );
				LogWriter.printLog( Log.INFO, "CheckUpdate", "bytes:"+map.get(id).length );
				database.execSQL("UPDATE navismsitem SET " +
						"card_image = ? " +
						" where id = "+"? "+
						" ; ",
						new Object[] {
								map.get(id),
								id
						} );
			}
			
			database.setTransactionSuccessful();
			LogWriter.printLog( Log.INFO, "CheckUpdate", "dbsave3" );
			
		} catch (Exception e) {
			LogWriter.log( Log.ERROR, "DBNaviSMSCommandHelper", StackTraces.stackTraceToString( e ), false );
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.endTransaction();
				database.close();
			}
		}
	}

	/**
	 * 查询并返回所有短信项
	 * @return 所有短信项数组
	 */
	public final PaymentRequest[] getAllItems() {
		PaymentRequest[] outputVector = null;
		database = getWritableDatabase();		
		String sql = "select id ,type_id ,name,descr,value,explain,value_cm,value_cu,value_ct,operators,show_index,card_type,card_image, short_name, is_bind" +
				" from navismsitem";
		Cursor cursor = database.rawQuery(sql, null);
		
		int length = cursor.getCount();
		if ( length > 0 ) {
			outputVector = new PaymentRequest[length];
			String time = "";
			String type = "";
			while ( cursor.moveToNext() ) {
				
				
				try {
					time = cursor.getString(cursor.getColumnIndex( "value" ));
					type = cursor.getString(cursor.getColumnIndex( "explain" ));
					
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
				int index = cursor.getPosition();
				outputVector[index] = new PaymentRequest();
				outputVector[index].setMerchantNo( cursor.getString(cursor.getColumnIndex( "id" )) );
				outputVector[index].setMerchantName( cursor.getString(cursor.getColumnIndex( "type_id" )) );
				outputVector[index].setOrderNo( cursor.getString(cursor.getColumnIndex( "name" )) );
				outputVector[index].setOrderAmount( cursor.getString(cursor.getColumnIndex( "descr" )) );
				outputVector[index].setOrderTime( time );
				outputVector[index].setPayType( type );
				
				outputVector[index].setCardNo( cursor.getString(cursor.getColumnIndex( "value_cm" )) );
				outputVector[index].setCardHolder( cursor.getString(cursor.getColumnIndex( "value_cu" )) );
				outputVector[index].setExpireDate( cursor.getString(cursor.getColumnIndex( "value_ct" )) );
				outputVector[index].setCvv( cursor.getString(cursor.getColumnIndex( "operators" )) );
				
				outputVector[index].setPhone( cursor.getString(cursor.getColumnIndex( "show_index" )) );
				outputVector[index].setEmail( cursor.getString(cursor.getColumnIndex( "card_type" )) );
				
				outputVector[index].setCertificate(cursor.getBlob(cursor.getColumnIndex( "card_image" )));
				outputVector[index].setVerifyCode( cursor.getString(cursor.getColumnIndex( "short_name" )) );
				outputVector[index].setProtocolVersion(cursor.getString(cursor.getColumnIndex( "is_bind" )));
				
			}
		}
		
		cursor.close();
		database.close();
		
		return outputVector;
	}

	/**
	 * 根据指定类型编号查询短信项
	 * @param	merchantName 类型编号
	 * @return 短信项数组
	 */
	public final PaymentRequest[] getItemsByType(String merchantName) {
		PaymentRequest[] outputVector = null;	
		database = getWritableDatabase();		
		String sql = "select id ,type_id ,name,descr,value,explain,value_cm,value_cu,value_ct,operators,show_index,card_type,card_image, short_name, is_bind" +
				" from navismsitem where type_id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(merchantName) });
		if(cursor != null){
			try{
				int length = cursor.getCount();
				if ( length > 0 ) {
					outputVector = new PaymentRequest[length];
					String time = "";
					String type = "";
					while ( cursor.moveToNext() ) {
						
						try {
							time = cursor.getString(cursor.getColumnIndex( "value" ));
							type = cursor.getString(cursor.getColumnIndex( "explain" ));
							
						} catch (Exception e) {
							LogWriter.printLog(Log.WARN, logTag, e.toString());
							e.printStackTrace();
						}
						int index = cursor.getPosition();
						outputVector[index] = new PaymentRequest();
						outputVector[index].setMerchantNo( cursor.getString(cursor.getColumnIndex( "id" )) );
						outputVector[index].setMerchantName( cursor.getString(cursor.getColumnIndex( "type_id" )) );
						outputVector[index].setOrderNo( cursor.getString(cursor.getColumnIndex( "name" )) );
						outputVector[index].setOrderAmount( cursor.getString(cursor.getColumnIndex( "descr" )) );
						outputVector[index].setOrderTime( time );
						outputVector[index].setPayType( type );
						
						outputVector[index].setCardNo( cursor.getString(cursor.getColumnIndex( "value_cm" )) );
						outputVector[index].setCardHolder( cursor.getString(cursor.getColumnIndex( "value_cu" )) );
						outputVector[index].setExpireDate( cursor.getString(cursor.getColumnIndex( "value_ct" )) );
						outputVector[index].setCvv( cursor.getString(cursor.getColumnIndex( "operators" )) );
						
						outputVector[index].setPhone( cursor.getString(cursor.getColumnIndex( "show_index" )) );
						outputVector[index].setEmail( cursor.getString(cursor.getColumnIndex( "card_type" )) );
						
						outputVector[index].setCertificate(cursor.getBlob(cursor.getColumnIndex( "card_image" )));
						outputVector[index].setVerifyCode( cursor.getString(cursor.getColumnIndex( "short_name" )) );
						outputVector[index].setProtocolVersion(cursor.getString(cursor.getColumnIndex( "is_bind" )));
					}
				}
			}catch(Exception e){
				LogWriter.log( Log.ERROR, "DBNaviSMSCommandHelper", StackTraces.stackTraceToString( e ), false );
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
				if(database != null){
					database.close();
				}
			}
		}
		return outputVector;
	}
	
	public final PaymentRequest findItemById(String id){
		PaymentRequest outputItem =	null;
		if(id!=null&&id.length()>0){
			database = getReadableDatabase();		
			String sql = "select type_id ,name,descr,value,explain,value_cm,value_cu,value_ct,operators,show_index,card_type,card_image, short_name, is_bind" +
					" from navismsitem where id = ?";
			Cursor cursor = database.rawQuery(sql, new String[] { id });
			int length = cursor.getCount();
			if ( length > 0 ) {
				cursor.moveToFirst();
				
				String time = cursor.getString(cursor.getColumnIndex( "value" ));
				String type = cursor.getString(cursor.getColumnIndex( "explain" ));
				outputItem = new PaymentRequest();
				outputItem.setMerchantNo( id );
				outputItem.setMerchantName( cursor.getString(cursor.getColumnIndex( "type_id" )) );
				outputItem.setOrderNo( cursor.getString(cursor.getColumnIndex( "name" )) );
				outputItem.setOrderAmount( cursor.getString(cursor.getColumnIndex( "descr" )) );
				outputItem.setOrderTime( time );
				outputItem.setPayType( type );
				
				outputItem.setCardNo( cursor.getString(cursor.getColumnIndex( "value_cm" )) );
				outputItem.setCardHolder( cursor.getString(cursor.getColumnIndex( "value_cu" )) );
				outputItem.setExpireDate( cursor.getString(cursor.getColumnIndex( "value_ct" )) );
				outputItem.setCvv( cursor.getString(cursor.getColumnIndex( "operators" )) );
				
				outputItem.setPhone( cursor.getString(cursor.getColumnIndex( "show_index" )) );
				outputItem.setEmail( cursor.getString(cursor.getColumnIndex( "card_type" )) );
				
				outputItem.setCertificate(cursor.getBlob(cursor.getColumnIndex( "card_image" )));
				outputItem.setVerifyCode( cursor.getString(cursor.getColumnIndex( "short_name" )) );
				outputItem.setProtocolVersion(cursor.getString(cursor.getColumnIndex( "is_bind" )));
			}
			cursor.close();
			database.close();
		}
		
		return outputItem;
	}
	/**
	 * 根据id查询短信项，映射的值为显示名称，为空时取表中的name
	 * @param map id到名称的映射
	 * @return 查询到的短信项列表
	 */
	public final ArrayList<PaymentRequest> findItemsByMap(LinkedHashMap<String, String> map) {
		ArrayList<PaymentRequest>outputVector=new ArrayList<PaymentRequest>(3);	
		if(map!=null&&map.size()>0){
			database = getReadableDatabase();		
			String sql = "select id ,type_id ,name,descr,value,explain,value_cm,value_cu,value_ct,operators,show_index,card_type,card_image, short_name, is_bind" +
					" from navismsitem";
			Cursor cursor = database.rawQuery(sql, null);
			int length = cursor.getCount();
			if ( length > 0 ) {
				String time = "";
				String type = "";
				while ( cursor.moveToNext() ) {
					String name=null;
					String ids=cursor.getString(cursor.getColumnIndex( "id" ));
					Iterator<Map.Entry<String, String>> iterator=map.entrySet().iterator();
					
					for(;iterator.hasNext();){
						Map.Entry<String, String> entry=iterator.next();
						String id=entry.getKey();
						name=entry.getValue();
						try {
							time = cursor.getString(cursor.getColumnIndex( "value" ));
							type = cursor.getString(cursor.getColumnIndex( "explain" ));
							
						} catch (Exception e) {
							LogWriter.printLog(Log.WARN, logTag, e.toString());
							e.printStackTrace();
						}
						if(ids.equals(id)){
							PaymentRequest item = new PaymentRequest();
							item.setMerchantNo( ids );
							item.setMerchantName( cursor.getString(cursor.getColumnIndex( "type_id" )) );
							if(name==null||name.length()<=0){
								name=cursor.getString(cursor.getColumnIndex( "name" ));
							}
							item.setBankCode(queryBankId(item.getMerchantName()));
							item.setOrderNo( name );
							item.setOrderAmount( cursor.getString(cursor.getColumnIndex( "descr" )));
							item.setOrderTime( time );
							item.setPayType( type );
							
							item.setCardNo( cursor.getString(cursor.getColumnIndex( "value_cm" )) );
							item.setCardHolder( cursor.getString(cursor.getColumnIndex( "value_cu" )) );
							item.setExpireDate( cursor.getString(cursor.getColumnIndex( "value_ct" )) );
							item.setCvv( cursor.getString(cursor.getColumnIndex( "operators" )) );
							
							item.setPhone( cursor.getString(cursor.getColumnIndex( "show_index" )) );
							item.setEmail( cursor.getString(cursor.getColumnIndex( "card_type" )) );
							
							item.setCertificate(cursor.getBlob(cursor.getColumnIndex( "card_image" )));
							item.setVerifyCode( cursor.getString(cursor.getColumnIndex( "short_name" )) );
							item.setProtocolVersion(cursor.getString(cursor.getColumnIndex( "is_bind" )));
							outputVector.add(item);
							break;
						}
					}
				}
			}
			cursor.close();
			database.close();
		}
		
		return outputVector;
	}
	
	/**
	 * 根据类型编号列表查询短信项
	 * @return 短信项数组
	 */
	public final PaymentRequest[] getItemsByTypeIds(ArrayList<String> params) {
		PaymentRequest[] outputVector = null;
		outputVector=queryItemsByTypeIds(params);
		return outputVector;
		
	}
	public final void deleteItemsByTypeIds(ArrayList<String> typeIds) {
		database = getWritableDatabase();
		//删除类型编号在列表中的短信项
		int typeNum=typeIds.size();
		String types="(";
		Object[] args=new Object[typeNum];
		for(int i=0;i<typeNum;i++){
			if(i!=typeNum-1){
				types+="?,";
			}else{
				types+="?)";
			}
			args[i]=typeIds.get(i);
		}
		database.execSQL("delete from navismsitem where type_id in " + types, args);
		database.close();
	}

	private String queryBankId(String merchantName) {
		String bankId = "";
		database = getReadableDatabase();	
		String sql = "select * from navismstype where id = ?";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { String.valueOf(merchantName) });
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				bankId = cursor.getString(cursor.getColumnIndex("bank_id"));
			}
		} catch (Exception e) {
			LogWriter.log( Log.ERROR, "DBNaviSMSCommandHelper", StackTraces.stackTraceToString( e ), false );
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return bankId;
	}

	private String logTag="DBNaviSMSItemHelper";
	/** SQLiteDatabase类实例 NaviSmsItem表数据库 **/
	private SQLiteDatabase database = null;
	/** 查询类型编号在列表中的短信项 */
	private PaymentRequest[] queryItemsByTypeIds(ArrayList<String> params) {
		PaymentRequest[] outputVector = null;	
		database = getWritableDatabase();		
		//where type_id in type1,type2
		String types="(";
		int typeNum=params.size();
		String[] args=new String[typeNum];
		for(int i=0;i<typeNum;i++){
			if(i!=typeNum-1){
				types+="?,";
			}else{
				types+="?)";
			}
			args[i]=String.valueOf(params.get(i));
		}
		String sql = "select id ,type_id ,name,descr,value,explain,value_cm,value_cu,value_ct,operators,show_index,card_type,card_image, short_name, is_bind" +
				" from navismsitem " +
				"where type_id in "+types;
		Cursor cursor = database.rawQuery(sql, args);
		int length = cursor.getCount();
		if ( length > 0 ) {
			outputVector = new PaymentRequest[length];
			String time = "";
			String type = "";
			while ( cursor.moveToNext() ) {
				
				try {
					time = cursor.getString(cursor.getColumnIndex( "value" ));
					type = cursor.getString(cursor.getColumnIndex( "explain" ));
					
				} catch (Exception e) {
					LogWriter.printLog(Log.WARN, logTag, e.toString());
					e.printStackTrace();
				}
				int index = cursor.getPosition();
				outputVector[index] = new PaymentRequest();
				outputVector[index].setMerchantNo( cursor.getString(cursor.getColumnIndex( "id" )) );
				outputVector[index].setMerchantName( cursor.getString(cursor.getColumnIndex( "type_id" )) );
				outputVector[index].setOrderNo( cursor.getString(cursor.getColumnIndex( "name" )) );
				outputVector[index].setOrderAmount( cursor.getString(cursor.getColumnIndex( "descr" )) );
				outputVector[index].setOrderTime( time );
				outputVector[index].setPayType( type );
				
				outputVector[index].setCardNo( cursor.getString(cursor.getColumnIndex( "value_cm" )) );
				outputVector[index].setCardHolder( cursor.getString(cursor.getColumnIndex( "value_cu" )) );
				outputVector[index].setExpireDate( cursor.getString(cursor.getColumnIndex( "value_ct" )) );
				outputVector[index].setCvv( cursor.getString(cursor.getColumnIndex( "operators" )) );
				
				outputVector[index].setPhone( cursor.getString(cursor.getColumnIndex( "show_index" )) );
				outputVector[index].setEmail( cursor.getString(cursor.getColumnIndex( "card_type" )) );
				
				outputVector[index].setCertificate(cursor.getBlob(cursor.getColumnIndex( "card_image" )));
				outputVector[index].setVerifyCode( cursor.getString(cursor.getColumnIndex( "short_name" )) );
				outputVector[index].setProtocolVersion(cursor.getString(cursor.getColumnIndex( "is_bind" )));
			}
		}
		
		cursor.close();
		database.close();
		
		return outputVector;
	}


}
