/*
 * Integer codes 1 to 3 for the ordinary, gold and masonry membership tiers.
 */
package rendatro.cn.config;

public interface EUserVipType {
    /** 普通用户 */
    int ordinary = 1;
    /** 黄金会员 */
    int gold = 2;
    /** 钻石会员 */
    int masonry = 3;
}
