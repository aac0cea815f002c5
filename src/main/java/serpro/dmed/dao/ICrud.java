/*
 * Generic data-access contract for an entity type T keyed by an id type I. It covers insert, load,
 * update and delete, navigation to the first, next, previous and last records, primary and foreign
 * key names, row position and paging state.
 */
package serpro.dmed.dao;

import java.io.Serializable;
import java.util.List;

public interface ICrud<T, I> extends Serializable {
	void delete(I id);
	List<T> findAll();
	T findFirst();
	T findNext(I id);
	T findPrevious(I id);
	T findLast();
	void insert(T t);
	T load(I id);
	void update(T t);
	Integer findRowPosicion(I id, I id2);
	String getPrimaryKey();
	void setPrimaryKey(String primaryKey);
	int getTotal();
	void setTotal(int total);
	I getIdValue(T t);
	public String getForeignKey();
	public void setForeignKey(String foreignKey);
	public int getIdValueForeign();
	void setPageSize(int pageSize);
	void initPagination(int pageSize, int page);
	int getCurrentPage();
	int getMaxPages();
	boolean hasPages();
}
