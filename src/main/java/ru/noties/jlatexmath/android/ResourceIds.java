/*
 * Integer constants in the shape of Android's generated resource tables, used with the
 * JLatexMathView attributes: alignment ids, attribute ids, and a styleable array with index
 * constants into it. The index constants must match positions in the array, so a TypedArray
 * obtained with that array can be read at those indices.
 */
package ru.noties.jlatexmath.android;

/**
 * Resource identifiers for the JLatexMathView attributes and ids.
 */
public final class ResourceIds {

    private ResourceIds() {}

    public static final class id {

    	private id() {}

        public static final int center = 2131362122;
        public static final int end = 2131362252;
        public static final int start = 2131363187;
    }

    public static final class attr {

    	private attr() {}

        public static final int jlmv_alignHorizontal = 2130969366;
        public static final int jlmv_alignVertical = 2130969367;
        public static final int jlmv_background = 2130969368;
        public static final int jlmv_latex = 2130969369;
        public static final int jlmv_textColor = 2130969370;
        public static final int jlmv_textSize = 2130969371;
    }

    public static final class styleable {

    	private styleable() {}

        /**
         * This order fixes what each index constant below points at; reordering or inserting
         * entries requires renumbering them.
         */
        public static final int[] JLatexMathView = {
            attr.jlmv_alignHorizontal, attr.jlmv_alignVertical,
            attr.jlmv_background, attr.jlmv_latex,
            attr.jlmv_textColor, attr.jlmv_textSize
        };
        /**
         * Each index is its attribute's position in the array above; jlmv_latex, for example, is
         * element 3.
         */
        public static final int JLatexMathView_jlmv_alignHorizontal = 0;
        public static final int JLatexMathView_jlmv_alignVertical = 1;
        public static final int JLatexMathView_jlmv_background = 2;
        public static final int JLatexMathView_jlmv_latex = 3;
        public static final int JLatexMathView_jlmv_textColor = 4;
        public static final int JLatexMathView_jlmv_textSize = 5;
    }
}
