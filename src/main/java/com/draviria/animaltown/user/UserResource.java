package com.draviria.animaltown.user;

import com.draviria.animaltown.db.DbResource;

/**
 * How much of a resource the user holds; id is the resource id, e.g. "gold".
 */
public class UserResource {

    public String id;
    public int quantity;

    public UserResource() {
    }

    public UserResource(DbResource.Resource resource, Integer quantity) {
        this.id = resource.getAbsoluteName();
        this.quantity = quantity;
    }

    /**
     * An id that names no resource throws IllegalArgumentException.
     */
    public DbResource.Resource getResource() {
        return DbResource.findByResourceId(id);
    }
}
