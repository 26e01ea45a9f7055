/*
 * Places map markers for a list of BankItem objects on a Baidu map overlay and reports marker taps
 * as positions in that list. showItems replaces all markers, and appendItems adds markers only for
 * newly appended items. Both apply the same filter: "net" keeps names without an ATM keyword, an
 * empty string keeps names with one, and "all" or null keeps every item, each marker drawn with
 * the ATM or the non-ATM drawable. indexList maps each marker's position in the overlay back to
 * its item's position in items, and onTap uses that map to notify the IndexListener.
 */
package com.zalrorix.dallanex.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zalrorix.dallanex.R;
import com.zalrorix.dallanex.log.LogWriter;
import com.zalrorix.dallanex.ui.search.AtmKeywordMatcher;
import com.zalrorix.dallanex.ui.search.model.BankItem;
import com.zalrorix.dallanex.ui.surroundpromote.IndexListener;

import java.util.ArrayList;
import java.util.List;

public class MyOverlay extends ItemizedOverlay{
    /**
     * indexList.get(k) is the index in items of the k-th marker added; it grows in step with
     * addItem calls, so an item that is filtered out leaves no entry.
     */
    private ArrayList indexList = null;
    private String filterType = null;
    private List items = null;
    private IndexListener listener = null;
    private Bitmap bitmap = null;
    private Context context;
    /**
     * Marker drawable for items whose name contains an ATM keyword; map below is used for every
     * other item.
     */
    private Drawable at = null;
    private Drawable map = null;
    private int lastIndex = -1;
    private int lastTapIndex = -1;
    private boolean hasFocus = false;
    
    public MyOverlay(Context context,  Drawable defaultMarker, MapView mapView) {
        super(defaultMarker, mapView);
        this.context = context;
        at = context.getResources().getDrawable(R.drawable.atmaptips);
        map = context.getResources().getDrawable(R.drawable.maptips);
    }
    public final void setTapListener(IndexListener listener){
        this.listener = listener;
    }
    public final void showItems(List items,String type) {
        this.filterType = type;
        this.items = items;
        // Every marker is cleared before rebuilding, so indexList is recreated too and marker
        // positions restart at 0.
        this.removeAll();
        if(indexList != null){
            indexList = null;
        }
        indexList = new ArrayList();
        GeoPoint point = null;
        OverlayItem item = null;
        BankItem result = null;
        // Example: if item 0's name matches an ATM keyword and item 1's does not, type "net" adds
        // only item 1 and indexList becomes [1]; type "all" adds both and it becomes [0, 1].
        for(int i=0;i<items.size();i++){
        	 result = (BankItem)items.get(i);
        	String sourceFrom = ((BankItem)items.get(i)).getName();
        	// A type other than "net", "", "all" or null adds no marker for any item.
        	if(filterType != null){
        		if(filterType.equals("net")){
        			if(!AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
        				indexList.add(i);
        				// The item's getCardCount and getSortOrder values become the point's two
        				// coordinates; the marker title is the item's name and its snippet is
        				// empty.
        				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
        				item = new OverlayItem(point,result.getName(),"");
        				item.setMarker(map);
        				addItem(item);	
        			}
        		}else if(filterType.equals("")){
        			if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
        				indexList.add(i);
        				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
        				item = new OverlayItem(point,result.getName(),"");
        				item.setMarker(at);
        				addItem(item);	
        			}
        		}else if(filterType.equals("all")){
        			point = new GeoPoint(result.getCardCount(), result.getSortOrder());
        			item = new OverlayItem(point,result.getName(),"");
        			indexList.add(i);
        			if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
        				item.setMarker(at);
        			}else{
        				item.setMarker(map);
        			}
        			addItem(item);	
        		}
        	}else{
        		if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
    				indexList.add(i);
    				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
    				item = new OverlayItem(point,result.getName(),"");
    				item.setMarker(at);
    				addItem(item);	
    			}else{
    				indexList.add(i);
    				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
    				item = new OverlayItem(point,result.getName(),"");
    				item.setMarker(map);
    				addItem(item);	
    			}
        	}
        }
    }
    /**
     * Does nothing unless showItems has stored a list; the new items are added to that same stored
     * list object, and the loop starts at the old size so each new marker maps to its position in
     * the combined list, e.g. with 5 earlier items the first appended one maps to 5.
     */
    public final void appendItems(List items,String type){
    	// The type is stored even when nothing is appended.
    	this.filterType = type;
        if (this.items != null && indexList != null) {
        	GeoPoint point = null;
        	BankItem result = null;
            OverlayItem item = null;
            int lastSiez = this.items.size();
            this.items.addAll(items);
            for (int i = lastSiez; i < this.items.size(); i++) {
                result = (BankItem)this.items.get(i);
                String sourceFrom = ((BankItem)this.items.get(i)).getName();
                if(filterType != null){
            		if(filterType.equals("net")){
            			if(!AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
            				indexList.add(i);
            				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
            				item = new OverlayItem(point,result.getName(),"");
            				item.setMarker(map);
            				addItem(item);	
            			}
            		}else if(filterType.equals("")){
            			if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
            				indexList.add(i);
            				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
            				item = new OverlayItem(point,result.getName(),"");
            				item.setMarker(at);
            				addItem(item);	
            			}
            		}else if(filterType.equals("all")){
            			LogWriter.log(Log.INFO, "", "msg:"+result.getSortOrder());
            			point = new GeoPoint(result.getCardCount(), result.getSortOrder());
            			item = new OverlayItem(point,result.getName(),"");
            			indexList.add(i);
            			if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
            				item.setMarker(at);
            			}else{
            				item.setMarker(map);
            			}
            			addItem(item);	
            		}
            	}else{
            		if(AtmKeywordMatcher.containsAtmKeyword(sourceFrom)){
        				indexList.add(i);
        				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
        				item = new OverlayItem(point,result.getName(),"");
        				item.setMarker(at);
        				addItem(item);	
        			}else{
        				indexList.add(i);
        				point = new GeoPoint(result.getCardCount(), result.getSortOrder());
        				item = new OverlayItem(point,result.getName(),"");
        				item.setMarker(map);
        				addItem(item);	
        			}
            	}
                
            }
        } 
    }
    
    @Override
    public boolean onTap(int index) 
    {
        getItem(index);
        // Translates the tapped marker's position into its items index through indexList and
        // passes it to the listener if one is set; the tap is reported as handled either way.
        int realIndex = (Integer)indexList.get(index);
        if (listener != null) {
        		listener.onIndexChanged(realIndex); 	
        }
        return true;
    }
    
    /**
     * Taps on the map away from any marker are not handled here and return false.
     */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
