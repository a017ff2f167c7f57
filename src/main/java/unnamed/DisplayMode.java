/*
 * Names the two display layouts: matrix, and splice (a fused video wall).
 */
package unnamed;

public enum  DisplayMode {
    /**
     * 矩阵模式
     */
    MATRIX,
    /**
     * 融合模式（融合视墙，拼接的另一种形式）
     */
    SPLICE;
}
