/*
 * Subclasses pass their entity class to the constructor and supply an EntityManager, and find uses
 * both to load one entity of that class by its primary key.
 */
package service;

import javax.persistence.EntityManager;

public abstract class AbstractFacade<T> {

    private Class<T> entityClass;

    public AbstractFacade(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    protected abstract EntityManager getEntityManager();

    public T find(Object id) {
        return getEntityManager().find(entityClass, id);
    }

}
