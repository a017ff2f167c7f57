/*
 * Plain holder that the constructor sets once and getters read. Nothing checks the lengths, so
 * zero or negative values pass through unchanged.
 */
package unnamed;

/**
 * 指令描述：名称、指令头长度，以及应答中非循环数据与每条循环记录的长度（用于打印应答）。
 */
public class Callback {
    public String name;
    public int headLength;
    public int nonCircleLength;
    public int circleLength;

    public Callback(String name, int headLength, int nonCircleLength, int circleLength) {
        this.name = name;
        this.headLength = headLength;
        this.nonCircleLength = nonCircleLength;
        this.circleLength = circleLength;
    }

    public String getName() {
        return name;
    }

    public int getHeadLength() {
        return headLength;
    }

    public int getNonCircleLength() {
        return nonCircleLength;
    }

    public int getCircleLength() {
        return circleLength;
    }
}
