package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Service statistics of a doctor.
 */
public class ServiceStatisticsBean implements Serializable {
}
