/*
 * Maps StatisticsDeliverModel objects to a SQLite table as a DBFlow model adapter. The table has
 * an auto-increment integer `_id` and a text `data` column. The two Property constants name the
 * columns for queries, and the bind methods fill the `?` placeholders of the matching SQL strings
 * in the same column order. Saving goes through an auto-increment saver: inserts leave `_id` out
 * and the generated key is written back into the model. Both insert and update resolve conflicts
 * by replacing the existing row.
 */
package com.smart.video.biz.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class StatisticsDeliverModel_Table extends ModelAdapter<StatisticsDeliverModel> {
  public static final Property<Integer> _id = new Property<>(StatisticsDeliverModel.class, "_id");

  public static final Property<String> data = new Property<>(StatisticsDeliverModel.class, "data");

  /**
   * Column order here, `_id` then `data`, matches the order used by getCompiledStatementQuery and
   * the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {_id,data};

  public StatisticsDeliverModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StatisticsDeliverModel> getModelClass() {
    return StatisticsDeliverModel.class;
  }

  @Override
  public final String getTableName() {
    return "`StatisticsDeliverModel`";
  }

  @Override
  public final StatisticsDeliverModel newInstance() {
    return new StatisticsDeliverModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "data" and "`data`" match the case labels; any other name, including
    // a column of another table, ends in the exception below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`data`": {
        return data;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(StatisticsDeliverModel model, Number id) {
    // Receives the key SQLite generated on insert; intValue narrows it to the model's int id.
    model.set_id(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(StatisticsDeliverModel model) {
    return model.get_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StatisticsDeliverModel model) {
    // `_id` is left out so SQLite assigns it through AUTOINCREMENT.
    values.put("`data`", model.getData());
  }

  @Override
  public final void bindToContentValues(ContentValues values, StatisticsDeliverModel model) {
    values.put("`_id`", model.get_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StatisticsDeliverModel model, int start) {
    // Binds `data` at start + 1, so a caller passing 0 fills the single placeholder of
    // getInsertStatementQuery. bindToStatement passes 1, so `data` lands at index 2 after `_id`.
    statement.bindStringOrNull(start + 1, model.getData());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    statement.bindLong(1, model.get_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    // Indices 1 and 2 fill the SET list and index 3 the WHERE clause; both ids come from the same
    // get_id(), so an update never moves a row to another key.
    statement.bindLong(1, model.get_id());
    statement.bindStringOrNull(2, model.getData());
    statement.bindLong(3, model.get_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StatisticsDeliverModel model) {
    statement.bindLong(1, model.get_id());
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`data`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `StatisticsDeliverModel`(`_id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `StatisticsDeliverModel` SET `_id`=?,`data`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StatisticsDeliverModel` WHERE `_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StatisticsDeliverModel`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` TEXT)";
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, StatisticsDeliverModel model) {
    // Absent or NULL columns fall back to the cursor's default values instead of throwing.
    model.set_id(cursor.getIntOrDefault("_id"));
    model.setData(cursor.getStringOrDefault("data"));
  }

  @Override
  public final boolean exists(StatisticsDeliverModel model, DatabaseWrapper database) {
    // An id of 0 or less marks a model that was never inserted, so the check short-circuits to
    // false without running a COUNT query.
    return model.get_id() > 0 && SQLite.selectCountOf().from(StatisticsDeliverModel.class).where(getPrimaryConditionClause(model)).hasData(database);
  }

  @Override
  public final ModelSaver<StatisticsDeliverModel> createSingleModelSaver() {
    // The auto-increment saver is what calls updateAutoIncrement after an insert.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StatisticsDeliverModel model) {
    // Rows are identified by `_id` alone; exists uses this clause to find the stored row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.get_id()));
    return clause;
  }
}
