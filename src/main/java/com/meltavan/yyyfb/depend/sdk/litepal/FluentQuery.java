package com.meltavan.yyyfb.depend.sdk.litepal;

import java.util.List;

/**
 * A query built in steps: where (clause with "?" and its values), order, limit; then find.
 */
public class FluentQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Operator.query(modelClass, conditions, orderBy, limit);
    }
}
