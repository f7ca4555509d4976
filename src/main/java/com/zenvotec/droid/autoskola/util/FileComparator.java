/*
 * Orders file names numerically by the integer before the last dot, so "2.json" comes before
 * "10.json". Names that cannot be parsed compare as equal, and any other exception is printed and
 * also yields 0.
 */
package com.zenvotec.droid.autoskola.util;

import java.util.Comparator;

public class FileComparator implements Comparator<String>{

    @Override
    public int compare(String lhs, String rhs) {
        int res = 0;
        try {

            int firstDotIndex = lhs.lastIndexOf(".");
            int secondDotIndex = rhs.lastIndexOf(".");

            // A dotted name paired with one that has no dot goes to the else branch. For example,
            // "3.json" against "4" fails parsing there and returns 0.
            if (firstDotIndex > -1 && secondDotIndex > -1) {
                String firstFileName = lhs .substring(0, firstDotIndex);
                String secondFileName = rhs.substring(0, secondDotIndex);

                Integer i1 = Integer.parseInt(firstFileName);
                Integer i2 = Integer.parseInt(secondFileName);
                res = i1 - i2;
            } else {
                try {
                    Integer i1 = Integer.parseInt(lhs);
                    Integer i2 = Integer.parseInt(rhs);

                    res = i1 - i2;
                } catch (NumberFormatException e) {
                    //Non-numeric names are treated as equal
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

}
