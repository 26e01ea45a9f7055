/*
 * Singleton holder of a static helper that derives an image file name from a string's hashCode,
 * the same scheme AsyncImageLoader uses for its cache keys.
 */
package com.zalrorix.dallanex.ui.surroundpromote;

public final class ImageFileNames {
	public static int count = 0;
	private static ImageFileNames instance = null;  
    private ImageFileNames() {  
        super();  
    }  
      
    //单例模式  
    public static ImageFileNames getInstance() {  
        if(instance == null) {  
            instance = new ImageFileNames();  
        }  
        return instance;  
    }
    
    /**
     * 根据字符串生成图片文件名
     */
    public static String imageFileName(String imgstr){
        // Null input gives an empty name, while "a" gives "97.jpg".
        String imgFileName = "";
        if(imgstr != null){
        	imgFileName =imgstr.hashCode() + ".jpg";
        }
        return imgFileName;
    }
   
}
