package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class PurseCardMessgeBean implements Serializable {
}
