/*
 * Keeps a fixed registry of icon keys mapped to drawable resource ids, split into three category
 * maps (pic_1 to pic_36, life_1 to life_33, wrok_1 to wrok_15) plus one combined map, along with a
 * capped stack of favorite Face entries. The static block fills each category through addPattern,
 * which copies every entry into faces as well, so faces holds all 84 keys in category order: pics,
 * lives, then works. Lookups go by key or by resource id with linear scans and return "" or 0 when
 * nothing matches, and the array getters return ids in insertion order. The favorites stack is
 * loaded from DataOperationUtil when the class loads, reordered by updateFaceFavorites, and read
 * newest-first by getFaceFavorites.
 */
package com.xm.calendar.utils;

import com.xm.calendar.R;
import com.xm.calendar.bean.Face;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class FacesUtils {

    private static final String PIC = "pic";
    public static final String facePic_1 =  PIC+"_1";
    public static final String facePic_2 =  PIC+"_2";
    public static final String facePic_3 =  PIC+"_3";
    public static final String facePic_4 =  PIC+"_4";
    public static final String facePic_5 =  PIC+"_5";
    public static final String facePic_6 =  PIC+"_6";
    public static final String facePic_7 =  PIC+"_7";
    public static final String facePic_8 =  PIC+"_8";
    public static final String facePic_9 =  PIC+"_9";
    public static final String facePic_10 = PIC+"_10";
    public static final String facePic_11 = PIC+"_11";
    public static final String facePic_12 = PIC+"_12";
    public static final String facePic_13 = PIC+"_13";
    public static final String facePic_14 = PIC+"_14";
    public static final String facePic_15 = PIC+"_15";
    public static final String facePic_16 = PIC+"_16";
    public static final String facePic_17 = PIC+"_17";
    public static final String facePic_18 = PIC+"_18";
    public static final String facePic_19 = PIC+"_19";
    public static final String facePic_20 = PIC+"_20";
    public static final String facePic_21 = PIC+"_21";
    public static final String facePic_22 = PIC+"_22";
    public static final String facePic_23 = PIC+"_23";
    public static final String facePic_24 = PIC+"_24";
    public static final String facePic_25 = PIC+"_25";
    public static final String facePic_26 = PIC+"_26";
    public static final String facePic_27 = PIC+"_27";
    public static final String facePic_28 = PIC+"_28";
    public static final String facePic_29 = PIC+"_29";
    public static final String facePic_30 = PIC+"_30";
    public static final String facePic_31 = PIC+"_31";
    public static final String facePic_32 = PIC+"_32";
    public static final String facePic_33 = PIC+"_33";
    public static final String facePic_34 = PIC+"_34";
    public static final String facePic_35 = PIC+"_35";
    public static final String facePic_36 = PIC+"_36";

    /**
     * Keys in this group are built from "wrok", so the stored names are wrok_1 to wrok_15, and any
     * lookup or saved favorite must use exactly that spelling.
     */
    private static final String WORK = "wrok";
    public static final String faceWork_1 = WORK+"_1";
    public static final String faceWork_2 = WORK+"_2";
    public static final String faceWork_3 = WORK+"_3";
    public static final String faceWork_4 = WORK+"_4";
    public static final String faceWork_5 = WORK+"_5";
    public static final String faceWork_6 = WORK+"_6";
    public static final String faceWork_7 = WORK+"_7";
    public static final String faceWork_8 = WORK+"_8";
    public static final String faceWork_9 = WORK+"_9";
    public static final String faceWork_10 = WORK+"_10";
    public static final String faceWork_11 = WORK+"_11";
    public static final String faceWork_12 = WORK+"_12";
    public static final String faceWork_13 = WORK+"_13";
    public static final String faceWork_14 = WORK+"_14";
    public static final String faceWork_15 = WORK+"_15";

    private static final String LIFE = "life";
    public static final String faceLife_1 =  LIFE+"_1";
    public static final String faceLife_2 =  LIFE+"_2";
    public static final String faceLife_3 =  LIFE+"_3";
    public static final String faceLife_4 =  LIFE+"_4";
    public static final String faceLife_5 =  LIFE+"_5";
    public static final String faceLife_6 =  LIFE+"_6";
    public static final String faceLife_7 =  LIFE+"_7";
    public static final String faceLife_8 =  LIFE+"_8";
    public static final String faceLife_9 =  LIFE+"_9";
    public static final String faceLife_10 =  LIFE+"_10";
    public static final String faceLife_11 =  LIFE+"_11";
    public static final String faceLife_12 =  LIFE+"_12";
    public static final String faceLife_13 =  LIFE+"_13";
    public static final String faceLife_14 =  LIFE+"_14";
    public static final String faceLife_15 =  LIFE+"_15";
    public static final String faceLife_16 =  LIFE+"_16";
    public static final String faceLife_17 =  LIFE+"_17";
    public static final String faceLife_18 =  LIFE+"_18";
    public static final String faceLife_19 =  LIFE+"_19";
    public static final String faceLife_20 =  LIFE+"_20";
    public static final String faceLife_21 =  LIFE+"_21";
    public static final String faceLife_22 =  LIFE+"_22";
    public static final String faceLife_23 =  LIFE+"_23";
    public static final String faceLife_24 =  LIFE+"_24";
    public static final String faceLife_25 =  LIFE+"_25";
    public static final String faceLife_26 =  LIFE+"_26";
    public static final String faceLife_27 =  LIFE+"_27";
    public static final String faceLife_28 =  LIFE+"_28";
    public static final String faceLife_29 =  LIFE+"_29";
    public static final String faceLife_30 =  LIFE+"_30";
    public static final String faceLife_31 =  LIFE+"_31";
    public static final String faceLife_32 =  LIFE+"_32";
    public static final String faceLife_33 =  LIFE+"_33";

    /**
     * Union of the three category maps, filled only by addPattern; getFaceName, getFaceResId and
     * getFaceFavorites read from it.
     */
    public static LinkedHashMap<String, Integer> faces = new LinkedHashMap<>();
    /**
     * LinkedHashMap keeps insertion order, which is why the array getters start with the _1 entry
     * of each category.
     */
    public static LinkedHashMap<String, Integer> facePics = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> faceLifes = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> faceWorks = new LinkedHashMap<>();

    /**
     * Returns the shared stack itself, so a caller that pushes or removes entries changes what
     * getFaceFavorites and updateFaceFavorites see.
     */
    public static Stack<Face> getFaceFav() {
        return faceFav ;
    }

    /**
     * Replaces the shared stack; a null argument makes later calls to getFaceFavorites and
     * updateFaceFavorites throw, because both call size() on it.
     */
    public static void setFaceFav(Stack<Face> faceFav) {
        FacesUtils.faceFav = faceFav;
    }

    /**
     * This initializer runs before the static block below, because it comes first in the source,
     * so the empty stack is replaced as soon as the block finishes.
     */
    private static Stack<Face> faceFav = new Stack<>();

    /**
     * Cap on favorites enforced by updateFaceFavorites.
     */
    private static final int MAX_FAVORITES_LENGTH = 40;

    static {

        // The order of these calls sets the order of the arrays returned by the getters and
        // decides which key getFaceName finds first.
        addPattern(facePics, facePic_1, R.drawable.ic_picture_1);
        addPattern(facePics, facePic_2, R.drawable.ic_picture_2);
        addPattern(facePics, facePic_3, R.drawable.ic_picture_3);
        addPattern(facePics, facePic_4, R.drawable.ic_picture_4);
        addPattern(facePics, facePic_5, R.drawable.ic_picture_5);
        addPattern(facePics, facePic_6, R.drawable.ic_picture_6);
        addPattern(facePics, facePic_7, R.drawable.ic_picture_7);
        addPattern(facePics, facePic_8, R.drawable.ic_picture_8);
        addPattern(facePics, facePic_9, R.drawable.ic_picture_9);
        addPattern(facePics, facePic_10, R.drawable.ic_picture_10);
        addPattern(facePics, facePic_11, R.drawable.ic_picture_11);
        addPattern(facePics, facePic_12, R.drawable.ic_picture_12);
        addPattern(facePics, facePic_13, R.drawable.ic_picture_13);
        addPattern(facePics, facePic_14, R.drawable.ic_picture_14);
        addPattern(facePics, facePic_15, R.drawable.ic_picture_15);
        addPattern(facePics, facePic_16, R.drawable.ic_picture_16);
        addPattern(facePics, facePic_17, R.drawable.ic_picture_17);
        addPattern(facePics, facePic_18, R.drawable.ic_picture_18);
        addPattern(facePics, facePic_19, R.drawable.ic_picture_19);
        addPattern(facePics, facePic_20, R.drawable.ic_picture_20);
        addPattern(facePics, facePic_21, R.drawable.ic_picture_21);
        addPattern(facePics, facePic_22, R.drawable.ic_picture_22);
        addPattern(facePics, facePic_23, R.drawable.ic_picture_23);
        addPattern(facePics, facePic_24, R.drawable.ic_picture_24);
        addPattern(facePics, facePic_25, R.drawable.ic_picture_25);
        addPattern(facePics, facePic_26, R.drawable.ic_picture_26);
        addPattern(facePics, facePic_27, R.drawable.ic_picture_27);
        addPattern(facePics, facePic_28, R.drawable.ic_picture_28);
        addPattern(facePics, facePic_29, R.drawable.ic_picture_29);
        addPattern(facePics, facePic_30, R.drawable.ic_picture_30);
        addPattern(facePics, facePic_31, R.drawable.ic_picture_31);
        addPattern(facePics, facePic_32, R.drawable.ic_picture_32);
        addPattern(facePics, facePic_33, R.drawable.ic_picture_33);
        addPattern(facePics, facePic_34, R.drawable.ic_picture_34);
        addPattern(facePics, facePic_35, R.drawable.ic_picture_35);
        addPattern(facePics, facePic_36, R.drawable.ic_picture_36);

        addPattern(faceLifes, faceLife_1, R.drawable.ic_life_1);
        addPattern(faceLifes, faceLife_2, R.drawable.ic_life_2);
        addPattern(faceLifes, faceLife_3, R.drawable.ic_life_3);
        addPattern(faceLifes, faceLife_4, R.drawable.ic_life_4);
        addPattern(faceLifes, faceLife_5, R.drawable.ic_life_5);
        addPattern(faceLifes, faceLife_6, R.drawable.ic_life_6);
        addPattern(faceLifes, faceLife_7, R.drawable.ic_life_7);
        addPattern(faceLifes, faceLife_8, R.drawable.ic_life_8);
        addPattern(faceLifes, faceLife_9, R.drawable.ic_life_9);
        addPattern(faceLifes, faceLife_10, R.drawable.ic_life_10);
        addPattern(faceLifes, faceLife_11, R.drawable.ic_life_11);
        addPattern(faceLifes, faceLife_12, R.drawable.ic_life_12);
        addPattern(faceLifes, faceLife_13, R.drawable.ic_life_13);
        addPattern(faceLifes, faceLife_14, R.drawable.ic_life_14);
        addPattern(faceLifes, faceLife_15, R.drawable.ic_life_15);
        addPattern(faceLifes, faceLife_16, R.drawable.ic_life_16);
        addPattern(faceLifes, faceLife_17, R.drawable.ic_life_17);
        addPattern(faceLifes, faceLife_18, R.drawable.ic_life_18);
        addPattern(faceLifes, faceLife_19, R.drawable.ic_life_19);
        addPattern(faceLifes, faceLife_20, R.drawable.ic_life_20);
        addPattern(faceLifes, faceLife_21, R.drawable.ic_life_21);
        addPattern(faceLifes, faceLife_22, R.drawable.ic_life_22);
        addPattern(faceLifes, faceLife_23, R.drawable.ic_life_23);
        addPattern(faceLifes, faceLife_24, R.drawable.ic_life_24);
        addPattern(faceLifes, faceLife_25, R.drawable.ic_life_25);
        addPattern(faceLifes, faceLife_26, R.drawable.ic_life_26);
        addPattern(faceLifes, faceLife_27, R.drawable.ic_life_27);
        addPattern(faceLifes, faceLife_28, R.drawable.ic_life_28);
        addPattern(faceLifes, faceLife_29, R.drawable.ic_life_29);
        addPattern(faceLifes, faceLife_30, R.drawable.ic_life_30);
        addPattern(faceLifes, faceLife_31, R.drawable.ic_life_31);
        addPattern(faceLifes, faceLife_32, R.drawable.ic_life_32);
        addPattern(faceLifes, faceLife_33, R.drawable.ic_life_33);

        addPattern(faceWorks, faceWork_1, R.drawable.ic_work_1);
        addPattern(faceWorks, faceWork_2, R.drawable.ic_work_2);
        addPattern(faceWorks, faceWork_3, R.drawable.ic_work_3);
        addPattern(faceWorks, faceWork_4, R.drawable.ic_work_4);
        addPattern(faceWorks, faceWork_5, R.drawable.ic_work_5);
        addPattern(faceWorks, faceWork_6, R.drawable.ic_work_6);
        addPattern(faceWorks, faceWork_7, R.drawable.ic_work_7);
        addPattern(faceWorks, faceWork_8, R.drawable.ic_work_8);
        addPattern(faceWorks, faceWork_9, R.drawable.ic_work_9);
        addPattern(faceWorks, faceWork_10, R.drawable.ic_work_10);
        addPattern(faceWorks, faceWork_11, R.drawable.ic_work_11);
        addPattern(faceWorks, faceWork_12, R.drawable.ic_work_12);
        addPattern(faceWorks, faceWork_13, R.drawable.ic_work_13);
        addPattern(faceWorks, faceWork_14, R.drawable.ic_work_14);
        addPattern(faceWorks, faceWork_15, R.drawable.ic_work_15);
        // Runs only after all maps are filled, and whatever DataOperationUtil returns becomes the
        // shared favorites stack.
        faceFav = DataOperationUtil.getFavoritesFacesFromLocal();
    }

    /**
     * put overwrites an existing key in both maps; the three key prefixes differ, so no key from
     * one category can replace one from another.
     */
    private static void addPattern(LinkedHashMap<String, Integer> map, String markerId,
            int resource) {
        map.put(markerId, resource);
        faces.put(markerId, resource);
    }

    /**
     * Reverse lookup by scanning values in insertion order, so if two keys ever share an id, the
     * earlier one wins. For example, R.drawable.ic_life_2 gives "life_2", and an id that is not
     * registered gives "".
     */
    public static String getFaceName(int id) {
        String name = "";
        for (Map.Entry<String, Integer> entry : faces.entrySet()) {
            // id is boxed to Integer for equals, so the comparison is by value, not by object
            // identity.
            if(entry.getValue().equals(id)){
                name = entry.getKey();
                break;
            }
        }
        return name;
    }

    /**
     * "pic_3" yields R.drawable.ic_picture_3, and an unknown or null name yields 0, so callers
     * must treat 0 as "no icon".
     */
    public static int getFaceResId(String name) {
        int resId = 0;
        for (Map.Entry<String, Integer> entry : faces.entrySet()) {
            if(entry.getKey().equals(name)){
                resId = entry.getValue();
                break;
            }
        }
        return resId;
    }

    /**
     * Builds a new 36-element array on each call, pic_1 first, so changing the array does not
     * touch the map.
     */
    public static int[] getFacePics() {
        if (facePics.size() <= 0) {
            return new int[0];
        }
        int[] data = new int[facePics.size()];
        int counter = 0;
        for (Iterator<Map.Entry<String, Integer>> iter = facePics.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry<String, Integer> entry = iter.next();
            data[counter++] = entry.getValue();
        }
        return data;
    }

    public static int[] getFaceFavorites() {
        if (faceFav.size() <= 0) {
            return new int[0];
        }
        // Sized from the stack, so an empty stack never gets here and instead returns the
        // zero-length array above.
        int[] data = new int[faceFav.size()];
        int counter = 0;

        // most recently pushed favorite first
        for (int i = faceFav.size() - 1; i >= 0; i--) {
            // Each favorite's icon key is resolved through faces. With a stack holding pic_1,
            // life_2 and wrok_3 (wrok_3 pushed last), i runs 2, 1, 0, and data becomes the ids of
            // wrok_3, life_2 and pic_1.
            data[counter++] = faces.get(faceFav.get(i).getIcon());
        }
        return data;
    }

    /**
     * Re-adding an icon that is already present removes its old entry first, so it moves to the
     * top without growing the stack. With 40 entries and a new icon, the oldest one, at the bottom
     * of the stack, is removed (39) and then the push brings it back to 40.
     */
    public static void updateFaceFavorites(Face entry) {
        // Matching is by icon key, not by Face object, so a different Face carrying the same icon
        // replaces the older one. Only the first match is removed, so any duplicates already in a
        // loaded or set stack would stay.
        for (int i = 0; i < faceFav.size(); i++) {
            if (faceFav.get(i).getIcon().equals(entry.getIcon())) {
                faceFav.remove(i);
                break;
            }
        }
        if (faceFav.size() >= MAX_FAVORITES_LENGTH) {
            // In a Stack, index 0 holds the element pushed earliest.
            faceFav.remove(0);
        }
        // Only the in-memory stack changes here; nothing in this method stores it.
        faceFav.push(entry);
    }

    /**
     * Order is life_1 through life_33.
     */
    public static int[] getFaceLifes() {
        if (faceLifes.size() <= 0) {
            return new int[0];
        }
        int[] data = new int[faceLifes.size()];
        int counter = 0;
        for (Iterator<Map.Entry<String, Integer>> iter = faceLifes
                .entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Integer> entry = iter.next();
            data[counter++] = entry.getValue();

        }
        return data;
    }

    /**
     * Returns 15 ids, wrok_1 first, as a fresh array.
     */
    public static int[] getFaceWorks() {
        if (faceWorks.size() <= 0) {
            return new int[0];
        }

        int[] data = new int[faceWorks.size()];
        int counter = 0;
        for (Iterator<Map.Entry<String, Integer>> iter = faceWorks.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Integer> entry = iter.next();
            data[counter++] = entry.getValue();
        }
        return data;
    }

    /**
     * Searches only facePics, so a life or wrok key returns 0 here even though getFaceResId would
     * find it.
     */
    public static int getItemFacePic(String icon) {
        int resId = 0;
        for (Map.Entry<String, Integer> entry : facePics.entrySet()) {
            if(entry.getKey().equals(icon)){
                resId = entry.getValue();
                break;
            }
        }
        return resId;
    }

    /**
     * Like getItemFacePic, but limited to the wrok_ keys.
     */
    public static int getItemFaceWork(String icon) {
        int resId = 0;
        for (Map.Entry<String, Integer> entry : faceWorks.entrySet()) {
            if(entry.getKey().equals(icon)){
                resId = entry.getValue();
                break;
            }
        }
        return resId;
    }

    /**
     * Like getItemFacePic, but limited to the life_ keys.
     */
    public static int getItemFaceLife(String icon) {
        int resId = 0;
        for (Map.Entry<String, Integer> entry : faceLifes.entrySet()) {
            if(entry.getKey().equals(icon)){
                resId = entry.getValue();
                break;
            }
        }
        return resId;
    }
}
