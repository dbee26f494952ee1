-- Tables of a company's control database, controlhoraspersonal<company id>.
-- Load: mariadb -e 'CREATE DATABASE controlhoraspersonal1' && mariadb controlhoraspersonal1 < controlhoraspersonal.sql
CREATE TABLE IF NOT EXISTS control_trabajador (
  id_trabajador BIGINT NOT NULL PRIMARY KEY,
  id_usuario BIGINT,
  id_usuario_modifica BIGINT,
  id_master BIGINT,
  empresa VARCHAR(255),
  contrato_tiempo_completo TINYINT(1) NOT NULL DEFAULT 1,
  horas_ordinarias_contrato DOUBLE NOT NULL DEFAULT 8,
  id_centros_list TEXT,
  baja_trabajador TINYINT(1) NOT NULL DEFAULT 0,
  string_busqueda_telefonos TEXT,
  huella_digital BLOB
);

CREATE TABLE IF NOT EXISTS control_horas_personal (
  id_control_horas_personal BIGINT NOT NULL PRIMARY KEY,
  id_centro BIGINT,
  id_usuario_creator BIGINT,
  id_usuario_modifica BIGINT,
  id_master BIGINT,
  id_trabajador BIGINT NOT NULL,
  total_horas_dia VARCHAR(255),
  fecha DATETIME,
  fecha_registro DATETIME,
  is_documento_abierto TINYINT(1) NOT NULL DEFAULT 0,
  id_control_horas_personal_padre BIGINT,
  total_minutos_trabajados_dia INT NOT NULL DEFAULT 0,
  total_minutos_horas_ordinarias_dia INT NOT NULL DEFAULT 0,
  total_minutos_horas_extra_dia INT NOT NULL DEFAULT 0,
  total_minutos_horas_complementarias_dia INT NOT NULL DEFAULT 0,
  total_horas_ordinarias_dia VARCHAR(255),
  total_horas_extra_dia VARCHAR(255),
  total_horas_complementarias_dia VARCHAR(255),
  id_trabajadores_list TEXT,
  fechas_list TEXT,
  horas_list TEXT,
  notas TEXT
);

CREATE TABLE IF NOT EXISTS control_horas_personal_horas (
  id_hora BIGINT NOT NULL,
  id_control_horas_personal BIGINT NOT NULL,
  hora_entrada VARCHAR(5),
  hora_salida VARCHAR(5)
);
