package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * An image of a consultation.
 */
public class ImageBean implements Serializable {
}
