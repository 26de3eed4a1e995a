/*
 * A mutable settings bean for one icon: code fills it through the setters and reads it back
 * through the getters. Every field starts at Java's default of zero, null or false until its
 * setter runs. Some accessors share storage. The image's width and height percentages are one
 * value, and the three corner setters all write the same radius.
 */
package com.alvaria.hitech.revolutionlauncher.utils;

import android.graphics.Typeface;

/**
 * Size, position and style of one home icon, read by LauncherUtils.createIconLayout and buildIcon.
 */
public class IconConfig {
    /**
     * posX and posY are stored as int and only widened to float when read, so a position set as 12
     * reads back as 12.0.
     */
    private int width, height, posX, posY, spacing, shapeWidthPer, shapeHeightPer, imageSizePer;
    private int cornerRadius, fontSize, shapeNumber, borderStyle;
    private String designType, fontColor, shapeColor;
    private Typeface typeface;
    private int[] layoutRules;
    private boolean labelVisible, preview, shadowEnabled;

    /**
     * Width and height are kept exactly as given, with no unit or range check, so a zero or
     * negative size is stored unchanged.
     */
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

    public void setDesignType(String designType) {
        this.designType = designType;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getShapeWidthPer() {
        return shapeWidthPer;
    }

    public void setShapeWidthPer(int shapeWidthPer) {
        this.shapeWidthPer = shapeWidthPer;
    }

    public int getShapeHeightPer() {
        return shapeHeightPer;
    }

    public void setShapeHeightPer(int shapeHeightPer) {
        this.shapeHeightPer = shapeHeightPer;
    }

    /**
     * getImageWidthPer and getImageHeightPer both return imageSizePer, so the two percentages are
     * always equal.
     */
    public int getImageWidthPer() {
        return imageSizePer;
    }

    public int getImageHeightPer() {
        return imageSizePer;
    }

    public void setImageSizePer(int imageSizePer) {
        this.imageSizePer = imageSizePer;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * setRadiusX, setRadiusY and setRoundness all write cornerRadius, so the last one called
     * decides the radius: setRadiusX(8) then setRoundness(12) leaves 12.
     */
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

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getShapeNumber() {
        return shapeNumber;
    }

    public void setShapeNumber(int shapeNumber) {
        this.shapeNumber = shapeNumber;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public int[] getLayoutRules() {
        return layoutRules;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getLayoutRules.
     */
    public void setLayoutRules(int[] layoutRules) {
        this.layoutRules = layoutRules;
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
