/*
 * Turns a health report such as "血压12080心率75" into a map of named readings. parseReport rewrites
 * spoken forms into digits and markers, cuts the text into label-plus-number items, and hands each
 * item to parseItem. parseItem recognises a label by substring and stores the rest under an
 * English key. The results live in one static map that parseReport clears first and then returns,
 * so each call overwrites the last result. A caller that keeps the map across calls sees it
 * change, and calling parseItem alone adds to whatever the map already holds.
 */
package com.garveria.jsz.safedoctor.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//字符串解析class
public class HealthDataParser {
    /**
     * Shared by every call; parseReport clears it at the start.
     */
    private static HashMap<String,String> results = new HashMap<>();
    /**
     * True when the whole string is an optional minus sign, digits and an optional decimal part,
     * e.g. "75" or "36.5". Any string containing a dot also counts, so when parseReport tests
     * single characters, a lone "." keeps a number run going.
     */
    public static boolean isNumber(String str){
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if(isNum.matches()){
            return true;
        }else{
            if(str.contains(".")){
                return true;
            }else{
                return false;
            }
        }
    }
    //解析一项
    public static void parseItem(String str){
        // A null or empty item is ignored.
        if(TextUtils.isEmpty(str)){
            return;
        }
        // Labels are matched by substring and the first matching branch wins. Branch order and the
        // exclusions keep a label from being caught by a shorter label it contains.
        if(str.contains("血压")){
            String v = str.replace("血压","");
            if(isValidValue(v)){
                // Blood pressure arrives with no separator, so the slash is restored by length.
                // Four digits split 2/2 ("9060" gives "90/60"), five split 3/2 ("12080" gives
                // "120/80") and six split 3/3 ("140100" gives "140/100"). Any other length is
                // dropped.
                if(v.length()==4){
                    v = v.substring(0,2)+"/"+v.substring(2,4);
                    results.put("bloodPressure",  v);
                }else if(v.length()==5){
                    v = v.substring(0,3)+"/"+v.substring(3,5);
                    results.put("bloodPressure",  v);
                }else if(v.length()==6){
                    v = v.substring(0,3)+"/"+v.substring(3,6);
                    results.put("bloodPressure",  v);
                }
            }
        }else if(str.contains("心率")){
            String v = str.replace("心率","");
            if(isValidValue(v)){
                results.put("heartRate",  v);
            }
        }else if(str.contains("血糖")){
            String v = str.replace("血糖","");
            if(isValidValue(v)){
                results.put("bloodSugar",  v);
            }
        }else if(str.contains("尿量")&&!str.contains("&尿量")){
            String v = str.replace("尿量","");
            if(isValidValue(v)){
                results.put("urineVolume",  v);
            }
        }else if(str.contains("体重")){
            String v = str.replace("体重","");
            if(isValidValue(v)){
                results.put("weight",  v);
            }
        }else if(str.contains("饮水量")){
            String v = str.replace("饮水量","");
            if(isValidValue(v)){
                results.put("drinkingWater",  v);
            }
        }else if(str.contains("体温")){
            String v = str.replace("体温","");
            if(isValidValue(v)){
                results.put("bodyTemperature",  v);
            }
        }else if(str.contains("尿酸")){
            String v = str.replace("尿酸","");
            if(isValidValue(v)){
                results.put("uricAcid",  v);
            }
        }else if(str.contains("BMI")||str.contains("bmi")){
            String v;
            if(str.contains("BMI")){
                v = str.replace("BMI","");
            }else{
                v = str.replace("bmi","");
            }

            results.put("bmi",  v);
        }else if(str.contains("&腹透液肌酐")){
            String v = str.replace("&腹透液肌酐","");
            results.put("creatinine",  v);
        }else if(str.contains("&腹透尿素氮")){
            String v = str.replace("&腹透尿素氮","");
            results.put("ureaNitrogen",  v);
        }else if(str.contains("&腹透液排出总量")){
            String v = str.replace("&腹透液排出总量","");
            results.put("totalDischarge",  v);
        }else if(str.contains("&腹透液葡萄糖")){
            String v = str.replace("&腹透液葡萄糖","");
            results.put("glucose",  v);
        }else if(str.contains("腹透液出超量")){
            String v = str.replace("腹透液出超量","");
            results.put("outOfExcess",  v);
        }else if(str.contains("腹透液灌入量")){
            String v = str.replace("腹透液灌入量","");
            results.put("pouringAmount",  v);
        }else if(str.contains("身高")){
            String v = str.replace("身高","");
            if(isValidValue(v)){
                results.put("height",  v);
            }
        }else if(str.contains("脉搏")){
            String v = str.replace("脉搏","");
            if(isValidValue(v)){
                results.put("pulse",  v);
            }
        }else if(str.contains("呼吸")){
            String v = str.replace("呼吸","");
            if(isValidValue(v)){
                results.put("breathe",  v);
            }
        }else if(str.contains("egfr")||str.contains("EGFR")){
            String v = str.replace("egfr","").replace("EGFR","");
            if(isValidValue(v)){
                results.put("egfr",  v);
            }
        } else if(str.contains("白细胞")&&!str.contains("尿白细胞计数")){
            String v = str.replace("白细胞","");
            if(isValidValue(v)){
                // The value is a test-strip grade that parseReport turned into a digit code. This
                // chain turns the code back into symbols: 10 becomes "±", each remaining 1 becomes
                // "+" (so 11 gives "++"), and 0 becomes 阴性.
                v = v.replace("10","±")
                        .replace("1","+")
                        .replace("11","++")
                        .replace("111","+++")
                        .replace("1111","++++")
                        .replace("0","阴性");
                results.put("leukocyte",  v);
            }
        }else if(str.contains("尿蛋白")&&!str.contains("尿蛋白定量")){
            String v = str.replace("尿蛋白","");
            if(isValidValue(v)){
                v = v.replace("10","±")
                        .replace("1","+")
                        .replace("11","++")
                        .replace("111","+++")
                        .replace("1111","++++")
                        .replace("0","阴性");
                results.put("UrineProtein",  v);
            }
        }else if(str.contains("葡萄糖")){
            String v = str.replace("葡萄糖","");
            if(isValidValue(v)){
                v = v.replace("10","±")
                        .replace("1","+")
                        .replace("11","++")
                        .replace("111","+++")
                        .replace("1111","++++")
                        .replace("0","阴性");
                results.put("glucose",  v);
            }
        }else if(str.contains("ph值")||str.contains("PH值")){
            String v = str.replace("PH值","").replace("ph值","");
            if(isValidValue(v)){
                results.put("ph",  v);
            }
        }else if(str.contains("比重")){
            String v = str.replace("比重","");
            if(isValidValue(v)){
                results.put("proportion",  v);
            }
        }else if(str.contains("尿红细胞计数")){
            String v = str.replace("尿红细胞计数","");
            if(isValidValue(v)){
                results.put("UrineRed",  v);
            }
        }else if(str.contains("尿白细胞计数")){
            String v = str.replace("尿白细胞计数","");
            if(isValidValue(v)){
                results.put("UrineWhite",  v);
            }
        }else if(str.contains("&尿蛋白定量")){
            String v = str.replace("&尿蛋白定量","");
            if(isValidValue(v)){
                results.put("hourUrineProteinQuantification",  v);
            }
        }else if(str.contains("尿蛋白定量")){
            String v = str.replace("尿蛋白定量","");
            if(isValidValue(v)){
                results.put("urineProteinQuantification",  v);
            }
        }else if(str.contains("&尿尿素氮")){
            String v = str.replace("&尿尿素氮","");
            if(isValidValue(v)){
                results.put("hourUreaNitrogen",  v);
            }
        }else if(str.contains("&尿量")){
            String v = str.replace("&尿量","");
            if(isValidValue(v)){
                results.put("hourUrineOutput",  v);
            }
        }
    }
    //所有值只允许输入数字和小数点
    private static boolean isValidValue(String v){
        // A null or empty value is invalid. Otherwise the value must be an optional minus sign,
        // digits and an optional decimal part, so "36.5" passes and "36.5℃" does not.
        if(TextUtils.isEmpty(v)){
            return false;
        }
        boolean isNum = Pattern.matches("-?[0-9]+\\.?[0-9]*",v);
        boolean isNum2 = Pattern.matches("\\-?[1-9]\\d+(\\.\\d+)?",v);
        if(isNum2||isNum){
            return true;
        }
        return false;
    }

    /**
     * note must not be null. Spoken forms are rewritten first. "24小时" becomes '&' and spaces are
     * removed. 阴性 and the N个加 grades become digit codes, 加减 becomes 10 and 点 becomes a decimal
     * point, so "体温36点5" becomes "体温36.5".
     */
    public static HashMap<String,String> parseReport(String note){
        results.clear();
        String text = note.replace("24小时","&").replace(" ","").replace("阴性","0")
                .replace("一个加","1").replace("两个加","11").replace("三个加","111")
                .replace("四个加","1111").replace("加减","10").replace("点",".");
        // flag holds the start index of the current run of number characters, and is -1 outside a
        // run.
        int flag = -1;
        int offset = 0;
        // Commas are inserted into text after numeric runs, and the split below cuts the text
        // into label+value items on them.
        for(int i=0;i<text.length();i++){
            String c = String.valueOf(text.charAt(i));
            if(isNumber(c)){
                if(flag==-1){
                    flag = i;
                }
            }else{
                if(flag!=-1){
                    StringBuilder withCommas = new StringBuilder(text);
                    withCommas.insert(i,",");
                    text = withCommas.toString();
                    offset++;
                    flag = -1;
                }
            }
        }
        if(!TextUtils.isEmpty(text)){
            // Each piece should be one label followed by its number; parseItem ignores pieces
            // whose label it does not recognise.
            String[] items = text.split(",");
            for(int j=0;j<items.length;j++){
                parseItem(items[j]);
            }
        }
        // Returns the shared static map itself, which the next call clears.
        return results;
    }

}
