/*
 * Four untyped public slots for handing arbitrary values around together.
 */
package plobalapps.android.baselib.model;

public class ConfigModel {
    public Object object1;
    public Object object2;
    public Object object3;
    public Object object4;
}
