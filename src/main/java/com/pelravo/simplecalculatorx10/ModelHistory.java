/*
 * Holds one history row. Only the id can change after construction, through setId; result and
 * expression stay as given.
 */
package com.pelravo.simplecalculatorx10;

/**
 * One history row: its database id, result and expression.
 */
public class ModelHistory {

	private int id;
	private String result;
	private String expression;

	public ModelHistory(int id, String result, String expression) {
		this.id = id;
		this.result = result;
		this.expression = expression;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public String getExpression() {
		return expression;
	}
}
