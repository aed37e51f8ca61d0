/*
 * Carries a single mutable flag; a fresh instance refuses display until a caller sets it.
 */
package androidx.appcompat.widget.shadow.model;

//广告展示的配置数据
public class AdLimitModel {
    public boolean canShow = false;//是否可以展示广告
}
