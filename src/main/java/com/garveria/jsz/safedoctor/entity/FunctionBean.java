/*
 * Pairs an int icon and a display name with a callback, plus a display count and a flag. The
 * callback is only stored and returned here; calling func() is up to whoever holds the bean.
 */
package com.garveria.jsz.safedoctor.entity;

public class FunctionBean {
    private boolean isRed=false;
    private int icon;
    private int DisplayNumber;
    private String funcname;
    private MyFunction function;

    public int getDisplayNumber() {
        return DisplayNumber;
    }

    public String getFuncname() {
        return funcname;
    }

    public MyFunction getFunction() {
        return function;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isRed() {
        return isRed;
    }

    public void setDisplayNumber(int displayNumber) {
        DisplayNumber = displayNumber;
    }

    public void setFuncname(String funcname) {
        this.funcname = funcname;
    }

    public void setFunction(MyFunction function) {
        this.function = function;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setRed(boolean red) {
        isRed = red;
    }
    /**
     * No no-argument constructor is declared, so every instance needs an icon, a name and a
     * callback. This form leaves DisplayNumber at 0 and isRed false.
     */
    public FunctionBean(int icon, String funcname, MyFunction function) {

        this.icon = icon;
        this.funcname = funcname;
        this.function = function;
    }
    public FunctionBean(int icon, String funcname, int DisplayNumber,MyFunction function) {
        this.icon = icon;
        this.funcname = funcname;
        this.DisplayNumber=DisplayNumber;
        this.function = function;
    }

    /**
     * Has a single abstract method taking no arguments and returning nothing, so any such action
     * can be supplied.
     */
    public interface MyFunction {
        void func();
    }
}
