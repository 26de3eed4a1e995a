package com.alvaria.hitech.revolutionlauncher.utils;

import android.graphics.Typeface;

/**
 * Size, position and style of one home icon, read by LauncherUtils.createIconLayout and buildIcon.
 */
public class IconConfig {
    private int width, height, posX, posY, spacing, shapeWidthPer, shapeHeightPer, imageSizePer;
    private int cornerRadius, fontSize, shapeNumber, borderStyle;
    private String designType, fontColor, shapeColor;
    private Typeface typeface;
    private int[] layoutRules;
    private boolean labelVisible, preview, shadowEnabled;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getDesignType() {
        return designType;
    }

    public void setStyle(String style) {
        designType = style;
    }

    public float getPosX() {
        return posX;
    }

    public void setX(int x) {
        posX = x;
    }

    public float getPosY() {
        return posY;
    }

    public void setY(int y) {
        posY = y;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setPadding(int padding) {
        spacing = padding;
    }

    public int getShapeWidthPer() {
        return shapeWidthPer;
    }

    public void setFillPercent(int percent) {
        shapeWidthPer = percent;
    }

    public int getShapeHeightPer() {
        return shapeHeightPer;
    }

    public void setStrokePercent(int percent) {
        shapeHeightPer = percent;
    }

    public int getImageWidthPer() {
        return imageSizePer;
    }

    public int getImageHeightPer() {
        return imageSizePer;
    }

    public void setIconSize(int percent) {
        imageSizePer = percent;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setRadiusX(int radius) {
        cornerRadius = radius;
    }

    public void setRadiusY(int radius) {
        cornerRadius = radius;
    }

    public void setRoundness(int roundness) {
        cornerRadius = roundness;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setTextSize(int textSize) {
        fontSize = textSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setColor(String color) {
        fontColor = color;
    }

    public int getShapeNumber() {
        return shapeNumber;
    }

    public void setMode(int mode) {
        shapeNumber = mode;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setAccentColor(String color) {
        shapeColor = color;
    }

    public int[] getLayoutRules() {
        return layoutRules;
    }

    public void setPoints(int[] points) {
        layoutRules = points;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public boolean isPreview() {
        return preview;
    }

    public int getBorderStyle() {
        return borderStyle;
    }
}
