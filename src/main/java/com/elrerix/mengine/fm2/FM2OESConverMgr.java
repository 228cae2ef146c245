/*
 * Turns an input texture into a normal texture according to the options' texture model, creating a
 * GL drawing helper on first use sized from the input image width and height. After creation the
 * size stays fixed, so later changes to the options do not resize it.
 */
package com.elrerix.mengine.fm2;

import com.elrerix.mengine.gl.GLDrawerHelper;

class FM2OESConverMgr {
    private FM2Options mOption;
    private GLDrawerHelper mHelper;

    FM2OESConverMgr(FM2Options option) {
        mOption = option;
    }

    int conver(int frame, boolean flip) {
        if (mHelper == null) {
            mHelper = new GLDrawerHelper();
            mHelper.setInputDataFormat(mOption.mInputImageWidth, mOption.mInputImageHeight);
        }

        int result = 0;

        // Model 2 (OES) is converted to a normal texture, model 1 is only flipped, and any other
        // value yields 0.
        switch (mOption.mTextureModel) {
            case 2:
                result = mHelper.oes2Normal(frame, flip);
                break;
            case 1:
                result = mHelper.flipTextureId(frame, flip);
                break;
        }
        return result;
    }

    int getFboTextureId() {
        int result = 0;
        // When no helper exists yet, this call creates one and returns 0; only a later call
        // returns the helper's framebuffer texture id.
        if (mOption != null) {
            if (mHelper != null) {
                result = mHelper.getFboTextureId();
            } else {
                mHelper = new GLDrawerHelper();
                mHelper.setInputDataFormat(mOption.mInputImageWidth, mOption.mInputImageHeight);
            }
        }
        return result;
    }
}
