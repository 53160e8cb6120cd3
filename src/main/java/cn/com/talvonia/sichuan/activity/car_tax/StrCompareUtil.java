/*
 * Decides whether two strings count as the same. compareStr maps look-alike letters to digits in
 * both strings. levenshtein then fills an edit-distance table, using min to take the cheapest of a
 * substitution, insertion or deletion for each cell, and turns the final distance into a
 * similarity that must exceed 0.6.
 */
package cn.com.talvonia.sichuan.activity.car_tax;

public class StrCompareUtil {
    public static final float MIN = 0.6f;//阈值

    public static boolean compareStr(String name, String compareName) {

        name = name.replaceAll("o", "0").replaceAll("O", "0").replaceAll("B", "8").replaceAll("I", "1");
        compareName = compareName.replaceAll("o", "0").replaceAll("O", "0").replaceAll("B", "8").replaceAll("I", "1");

        return levenshtein(name, compareName);
    }

    /**
     * 公式:1.0f - (float)distance / Math.max(str.length(),str2.length())
     */
    private static boolean levenshtein(String str, String str2) {
        //计算两个字符串的长度。
        int len1 = str.length();
        int len2 = str2.length();
        //建立数组，比字符长度大一个空间
        int[][] dif = new int[len1 + 1][len2 + 1];
        //赋初值
        for (int a = 0; a <= len1; a++) {
            dif[a][0] = a;
        }
        for (int a = 0; a <= len2; a++) {
            dif[0][a] = a;
        }
        //计算两个字符是否一样，计算左上的值
        int temp;
        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                if (str.charAt(i - 1) == str2.charAt(j - 1)) {
                    temp = 0;
                } else {
                    temp = 1;
                }
                //取三个值中最小的
                dif[i][j] = min(dif[i - 1][j - 1] + temp, dif[i][j - 1] + 1,
                        dif[i - 1][j] + 1);
            }
        }

        //计算相似度
        float sim = 1.0f - (float) dif[len1][len2] / Math.max(str.length(),
                str2.length());
        // Example: ABCD against AXCD becomes A8CD against AXCD, distance 1, similarity 1 - 1/4 =
        // 0.75, so true; ABC against AXY gives distance 2, about 0.33, so false.
        return sim > 0.6f;
    }

    //得到最小值
    private static int min(int... is) {
        int min = Integer.MAX_VALUE;
        for (int i : is) {
            if (min > i) {
                min = i;
            }
        }
        return min;
    }


    private char whiteRule(char ch) {
        if ('o' == ch || 'O' == ch) {
            return '0';
        } else if ('B' == ch) {
            return '8';
        } else if ('I' == ch) {
            return '1';
        }
        return ch;
    }
}
